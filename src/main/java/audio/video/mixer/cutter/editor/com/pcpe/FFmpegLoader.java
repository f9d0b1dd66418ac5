/*
 * Loads the FFmpeg binary once per process through a lazily created singleton. getInstance creates
 * the instance and calls loadBinaryFFmpeg, which stores the library's FFmpeg object in the public
 * static ffmpeg field for other code to use. The load callbacks are empty and the
 * unsupported-device exception is caught without action, so callers cannot learn from here whether
 * loading succeeded.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class FFmpegLoader {
    private static FFmpegLoader INSTANCE;
    /**
     * Stays null until loadBinaryFFmpeg runs, and is assigned before the load is attempted.
     */
    public static FFmpeg ffmpeg;

    /**
     * Only the first call creates the instance and loads the binary; later calls ignore
     * context.
     */
    public static FFmpegLoader getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new FFmpegLoader();
            loadBinaryFFmpeg(context);
        }
        return INSTANCE;
    }

    /**
     * Each direct call replaces ffmpeg with FFmpeg.getInstance(context) and asks the library to
     * load the binary again.
     */
    public static void loadBinaryFFmpeg(Context context) {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                public void onFailure() {
                }

                public void onFinish() {
                }

                public void onStart() {
                }

                public void onSuccess() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
        }
    }
}
