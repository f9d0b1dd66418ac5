package audio.video.mixer.cutter.editor.com.pcpe;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

/**
 * Shown after an audio save: the name of PCPE_ACT_I.pcpe_str_file_path_audio, which it plays.
 */
public class PCPE_ACT_C extends Activity {
    private MediaPlayer pcpe_MP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pape_file_avm_3);
        File file = new File(PCPE_ACT_I.pcpe_str_file_path_audio);
        ((TextView) findViewById(R.id.pcpe_txt_audio_name)).setText(file.getName());
        // MediaPlayer.create returns null when the file cannot be played; the name still shows.
        pcpe_MP = MediaPlayer.create(this, Uri.fromFile(file));
        if (pcpe_MP != null) {
            pcpe_MP.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pcpe_MP != null) {
            pcpe_MP.release();
        }
    }
}
