package audio.video.mixer.cutter.editor.com.pcpe;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Music picker of PCPE_ACT_S: the audio list of PCPE_ACT_A, where a tap returns the track's file
 * as extra "path".
 */
public class PCPE_ACT_B extends PCPE_ACT_A {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("path", pcpe_arraylist_music.get(position).getmusicPath()));
        finish();
    }
}
