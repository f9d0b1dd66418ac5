/*
 * Tests PCPE_ACT_S in cutter mode (1) and mixer mode (0). openEditor writes a real 5 s video with
 * a sine track to the temp input path, sets the static name and mode, builds the activity, and
 * hands the view's prepared listener a real MediaPlayer, as a device would. save taps Save, runs a
 * confirm step for any dialog, then waits until PCPE_ACT_O is started. It then checks the saved
 * path, that PCPE_ACT_O starts that video, and that the input file was deleted. Stream types and
 * durations are read with ffprobe.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * PCPE_ACT_S as PCPE_ACT_T leaves it: a 5 s video with sound (mono, 44.1 kHz) in inputvideo.mp4.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The fixed input the editor reads; each save deletes it, so every openEditor call writes it
     * again.
     */
    private final File input = new File(PCPE_ACT_I.pcpe_str_crate_temp_Input_Video, "inputvideo.mp4");
    private ActivityController<PCPE_ACT_S> editorScreen;

    private PCPE_ACT_S openEditor(int mode) throws Exception {
        // At 10 frames per second, -g 5 puts a keyframe every 0.5 s, so the 1 s and 3 s cut points
        // fall on keyframes; -shortest ends the file with the shorter stream.
        MediaDevice.make(input, "-f", "lavfi", "-i", "testsrc=duration=5:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=5", "-c:v", "mpeg4", "-g", "5", "-c:a", "aac", "-shortest");
        PCPE_ACT_I.pcpe_str_name_video = "inputvideo.mp4";
        PCPE_ACT_I.pcpe_int_audio_mixer = mode;
        editorScreen = Robolectric.buildActivity(PCPE_ACT_S.class).setup();
        PCPE_ACT_S editor = editorScreen.get();
        // The device prepares the video and hands its player to the view's listener.
        VideoView video = (VideoView) editor.findViewById(R.id.videoViewplayer);
        ShadowVideoView shadowVideo = shadowOf(video);
        // Confirms the editor loaded the input file before the player is handed over.
        assertEquals(input.getPath(), shadowVideo.getVideoPath());
        // Shadow video views never prepare media themselves, so the listener is invoked by hand
        // with a created player.
        shadowVideo.getOnPreparedListener().onPrepared(MediaPlayer.create(app, Uri.fromFile(input)));
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Taps Save and waits for PCPE_ACT_O; returns the saved file after checking that O plays it. */
    private File save(PCPE_ACT_S editor, Runnable confirm) throws Exception {
        editor.findViewById(R.id.pcpe_btn_save_video).performClick();
        // Runs after the tap so that a dialog opened by Save already exists for it.
        confirm.run();
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        MediaDevice.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        PCPE_ACT_O result = Robolectric.buildActivity(PCPE_ACT_O.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        File saved = new File(PCPE_ACT_I.pcpe_str_file_path);
        assertEquals(new File(PCPE_ACT_I.pcpe_str_save_video_path), saved.getParentFile());
        ShadowVideoView shown = shadowOf((VideoView) result.findViewById(R.id.pcpe_video_view));
        assertEquals(PCPE_ACT_I.pcpe_str_file_path, shown.getVideoPath());
        // START means the result screen asked its video view to play.
        assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());
        assertFalse("the input is deleted after a save", input.exists());
        return saved;
    }

    private static double seconds(File file) throws Exception {
        // The container duration in seconds, as ffprobe prints it.
        return Double.parseDouble(MediaDevice.probe(file, "format=duration"));
    }

    @Test
    public void videoCutterSavesTheRangeChosenOnTheBar() throws Exception {
        PCPE_ACT_S editor = openEditor(1);
        assertEquals("Video Cutter", ((TextView) editor.findViewById(R.id.pcpe_txt_work_write)).getText().toString());
        // Cutter mode hides the add-music and mute controls.
        assertEquals(View.GONE, editor.findViewById(R.id.pcpe_lin_add_music_mute).getVisibility());
        View bar = ((ViewGroup) editor.findViewById(R.id.pcpe_seekbar_rel)).getChildAt(0);
        // On a 5 s video, 0.2 puts the start at 1 s and 0.6 puts the end at 3 s, so the saved file
        // should last 2 s.
        MediaDevice.drag(bar, MediaDevice.xOf(bar, 0), MediaDevice.xOf(bar, 0.2));
        MediaDevice.drag(bar, MediaDevice.xOf(bar, 1), MediaDevice.xOf(bar, 0.6));

        File saved = save(editor, () -> { });
        assertTrue(PCPE_ACT_I.pcpe_str_save_video_path.endsWith("/Video_PCPE/Video_PCPE/"));
        assertEquals(2.0, seconds(saved), 0.5);

        // Once the screen is gone, its progress loop stops updating it.
        editorScreen.pause().stop().destroy();
        // Blanked after destroy; advancing the clock 1 s must leave it blank, which it would not
        // if the progress loop still wrote to it.
        TextView position = (TextView) editor.findViewById(R.id.pcpe_txt_min_duration1);
        position.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", position.getText().toString());
    }

    @Test
    public void mixerAsksBeforeTrimmingAndMutedSavesHaveNoSound() throws Exception {
        PCPE_ACT_S editor = openEditor(0);
        assertEquals("Audio Video Mixer", ((TextView) editor.findViewById(R.id.pcpe_txt_work_write)).getText().toString());
        // In mixer mode, Save first asks with the trim message, and the positive button goes
        // ahead.
        File trimmed = save(editor, () -> {
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.pcpe_trim_msg), shadowOf(ask).getMessage().toString());
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        // With nothing added or muted, the output keeps both video and audio for the full 5 s.
        assertEquals("video\naudio", MediaDevice.probe(trimmed, "stream=codec_type"));
        assertEquals(5.0, seconds(trimmed), 0.5);

        // Saved names are unique to the second.
        Thread.sleep(1000);
        // The earlier save deleted the input, so the editor is opened again on a fresh file.
        editor = openEditor(0);
        editor.findViewById(R.id.btnmute).performClick();
        File muted = save(editor, () -> { });
        // Muting leaves only the video stream.
        assertEquals("video", MediaDevice.probe(muted, "stream=codec_type"));
    }

    private static Map<String, Object> track(File music, int id) {
        // Every row claims 8000 ms; id sets _id and so must differ between rows.
        return Map.of("_display_name", music.getName(), "_data", music.getPath(), "mime_type", "audio/mp4",
                "duration", 8000L, "_id", id, "_size", (int) music.length());
    }

    private static PCPE_ACT_B addMusic(PCPE_ACT_S editor, int position) {
        // The add-music button starts the picker; its intent is popped to build PCPE_ACT_B and
        // later to match the result.
        editor.findViewById(R.id.pcpe_btn_add_music).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        PCPE_ACT_B picker = Robolectric.buildActivity(PCPE_ACT_B.class, pick).setup().get();
        shadowOf((ListView) picker.findViewById(R.id.pcpe_list)).performItemClick(position);
        // Feeds the picker's result back into the editor as the system would for a
        // started-for-result activity.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void mixerReplacesTheSoundWithTheChosenMusic() throws Exception {
        // 22050 Hz stereo AAC, a format the input's mono 44.1 kHz sound does not share, so the
        // output's audio can be traced to this file.
        File music = MediaDevice.make(new File(Environment.getExternalStorageDirectory(), "Music/tune.m4a"),
                "-f", "lavfi", "-i", "sine=frequency=660:sample_rate=22050:duration=8", "-ac", "2", "-c:a", "aac");
        File wav = MediaDevice.make(new File(Environment.getExternalStorageDirectory(), "Music/tone.wav"),
                "-f", "lavfi", "-i", "sine=duration=8");
        // Row order sets picker positions: tune.m4a is 0 and tone.wav is 1.
        MediaDevice.serve(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, List.of(track(music, 1), track(wav, 2)));
        PCPE_ACT_S editor = openEditor(0);

        // WAV sound can't be copied into the .mp4: the save fails and the editor stays, with its input.
        addMusic(editor, 1);
        editor.findViewById(R.id.pcpe_btn_save_video).performClick();
        // Waits through the background save until the failure toast appears.
        MediaDevice.await(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Nothing started, and the input is kept for another attempt.
        assertTrue(input.exists());
        // The failed save left an empty file under this second's name.
        Thread.sleep(1000);

        // Picks the AAC row; the picker closes with RESULT_OK.
        PCPE_ACT_B picker = addMusic(editor, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.pcpe_rel_music_control).getVisibility());
        assertEquals("tune.m4a", ((TextView) editor.findViewById(R.id.pcpe_txt_music_name1)).getText().toString());

        File mixed = save(editor, () -> { });
        assertEquals("video\naudio", MediaDevice.probe(mixed, "stream=codec_type"));
        // The video stream prints N/A for both entries; removing those lines leaves the audio's
        // sample rate and channel count, which match the chosen music.
        assertEquals("22050\n2", MediaDevice.probe(mixed, "stream=sample_rate,channels").replaceAll("(?m)^N/A\n?", "").trim());
    }
}
