/*
 * Holds one audio row read from a cursor that uses MediaStore column names: display name, file
 * path, MIME type, duration, id and size. The constructor copies these once into final fields, and
 * the getters return them unchanged.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.content.Context;
import android.database.Cursor;

public class MusicTrack {
    private final String pcpe_str_title;
    private final String pcpe_str_path;
    private final String pcpe_str_mime_type;
    private final long pcpe_long_duration;
    private final int pcpe_int_id;
    private final int pcpe_int_size;

    /**
     * The cursor must already be on a row. Display name and size use getColumnIndexOrThrow, so a
     * missing column throws IllegalArgumentException. The other columns use getColumnIndex, which
     * returns -1 for a missing column instead of throwing.
     */
    public MusicTrack(Cursor cursor, Context context) {
        this.pcpe_str_title = cursor.getString(cursor
                .getColumnIndexOrThrow("_display_name"));
        this.pcpe_str_path = cursor.getString(cursor.getColumnIndex("_data"));
        this.pcpe_str_mime_type = cursor.getString(cursor
                .getColumnIndex("mime_type"));
        this.pcpe_long_duration = cursor.getLong(cursor
                .getColumnIndex("duration"));
        this.pcpe_int_id = cursor.getInt(cursor.getColumnIndex("_id"));
        // Size is read as an int, so a value above 2,147,483,647 bytes cannot be held here.
        this.pcpe_int_size = cursor.getInt(cursor
                .getColumnIndexOrThrow("_size"));
    }

    public String getTitle() {
        return this.pcpe_str_title;
    }

    public String getmusicPath() {
        return this.pcpe_str_path;
    }

    public String getMimeType() {
        return this.pcpe_str_mime_type;
    }

    public long getDuration() {
        return this.pcpe_long_duration;
    }

    public int getid() {
        return this.pcpe_int_id;
    }

    public int getsize() {
        return this.pcpe_int_size;
    }

    /**
     * The labels say Movie and moviePath, and the size field is left out of the text.
     */
    public String toString() {
        return "Movie [title=" + this.pcpe_str_title + ", moviePath="
                + this.pcpe_str_path + ", mimeType=" + this.pcpe_str_mime_type
                + ", duration=" + this.pcpe_long_duration + ", id="
                + this.pcpe_int_id + "]";
    }
}
