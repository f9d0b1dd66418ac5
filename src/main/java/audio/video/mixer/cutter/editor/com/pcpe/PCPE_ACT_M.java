/*
 * Main menu whose three buttons each start another screen. The two video choices first write a
 * mode value into a static field of PCPE_ACT_I. That value stays set until the next choice.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher: Audio Cutter opens the audio list; Audio Video Mixer (mode 0) and Video Cutter
 * (mode 1) open the video picker with PCPE_ACT_I.pcpe_int_audio_mixer set for PCPE_ACT_S.
 */
public class PCPE_ACT_M extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pape_file_avm_1);
        findViewById(R.id.pcpe_btn_audio_cutter).setOnClickListener(this);
        findViewById(R.id.pcpe_btn_audio_video_mixer).setOnClickListener(this);
        findViewById(R.id.pcpe_btn_video_cutter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons registered in onCreate use this listener. Any other id falls
        // through to default.
        switch (v.getId()) {
            case R.id.pcpe_btn_audio_cutter:
                startActivity(new Intent(this, PCPE_ACT_A.class));
                break;
            case R.id.pcpe_btn_audio_video_mixer:
                // Set before startActivity, so the picker and the editor it opens see this run's
                // mode.
                PCPE_ACT_I.pcpe_int_audio_mixer = 0;
                startActivity(new Intent(this, PCPE_ACT_T.class));
                break;
            case R.id.pcpe_btn_video_cutter:
                PCPE_ACT_I.pcpe_int_audio_mixer = 1;
                startActivity(new Intent(this, PCPE_ACT_T.class));
                break;
            default:
                break;
        }
    }
}
