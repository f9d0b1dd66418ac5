/*
 * Reads all audio rows from the MediaStore into MusicTrack objects held in a static list, and
 * shows their titles in a ListView. Titles are added in the same loop as the tracks, so an adapter
 * position is also an index into pcpe_arraylist_music.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the device's audio by title. A tap opens the trim screen PCPE_ACT_D on that track, which
 * reads it back from pcpe_arraylist_music by its "position" extra.
 */
public class PCPE_ACT_A extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Static and rebuilt on each onCreate, so whichever list screen was created last is the one
     * that PCPE_ACT_D and PCPE_ACT_B index into.
     */
    public static ArrayList<MusicTrack> pcpe_arraylist_music;
    /**
     * PCPE_ACT_D finishes this screen after a save.
     */
    public static PCPE_ACT_A pcpe_act_audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pape_file_avm_2);
        pcpe_act_audio = this;
        pcpe_arraylist_music = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // There is no selection or sort order, so every row comes back in the provider's default
        // order. A null cursor leaves both lists empty.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_display_name", "_data", "mime_type", "duration", "_id", "_size"},
                null, null, null);
        if (cursor != null) {
            // moveToNext starts before the first row, so each row is visited once, and MusicTrack
            // reads the row the cursor is on.
            while (cursor.moveToNext()) {
                MusicTrack music = new MusicTrack(cursor, this);
                pcpe_arraylist_music.add(music);
                titles.add(music.getTitle());
            }
            cursor.close();
        }
        ListView list = (ListView) findViewById(R.id.pcpe_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, PCPE_ACT_D.class).putExtra("position", position));
    }
}
