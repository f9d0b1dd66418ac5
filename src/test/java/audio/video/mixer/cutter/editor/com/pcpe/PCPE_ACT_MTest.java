/*
 * Checks that each launcher button starts its screen and sets the static mode
 * PCPE_ACT_I.pcpe_int_audio_mixer. The audio cutter opens PCPE_ACT_A. The mixer opens PCPE_ACT_T
 * with mode 0, and the video cutter opens PCPE_ACT_T with mode 1.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PCPE_ACT_MTest {

    @Test
    public void eachEntryOpensItsScreenWithTheModeSet() {
        PCPE_ACT_M launcher = Robolectric.buildActivity(PCPE_ACT_M.class).setup().get();

        launcher.findViewById(R.id.pcpe_btn_audio_cutter).performClick();
        assertEquals(PCPE_ACT_A.class.getName(), next(launcher));

        // Seeded with 2 so that reading 0 after the tap proves the mixer button wrote the mode.
        PCPE_ACT_I.pcpe_int_audio_mixer = 2;
        launcher.findViewById(R.id.pcpe_btn_audio_video_mixer).performClick();
        assertEquals(PCPE_ACT_T.class.getName(), next(launcher));
        assertEquals(0, PCPE_ACT_I.pcpe_int_audio_mixer);

        launcher.findViewById(R.id.pcpe_btn_video_cutter).performClick();
        assertEquals(PCPE_ACT_T.class.getName(), next(launcher));
        assertEquals(1, PCPE_ACT_I.pcpe_int_audio_mixer);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks exactly one
     * button's start.
     */
    private static String next(PCPE_ACT_M launcher) {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }
}
