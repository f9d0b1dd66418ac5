/*
 * Sets the layout's VideoView to the saved video's path and starts it. Calling start before the
 * video is prepared is allowed, because VideoView begins playback once it is ready.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Shown after a video save: plays PCPE_ACT_I.pcpe_str_file_path.
 */
public class PCPE_ACT_O extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pape_file_avm_4);
        VideoView videoView = (VideoView) findViewById(R.id.pcpe_video_view);
        videoView.setVideoPath(PCPE_ACT_I.pcpe_str_file_path);
        videoView.start();
    }
}
