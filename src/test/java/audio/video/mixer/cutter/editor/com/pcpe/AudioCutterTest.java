/*
 * Robolectric tests of the audio trim flow. openTrack serves fake MediaStore rows through
 * MediaDevice, opens the PCPE_ACT_A list, taps a row and builds PCPE_ACT_D from the intent the
 * list started. It grants RECORD_AUDIO first; openTrackAsIs leaves permissions as they are. Every
 * MediaPlayer the shadow creates is appended to players, and trimScreen keeps the last controller
 * so a test can drive its lifecycle. Tracks are produced and saved files measured with the
 * machine's ffmpeg and ffprobe, so these tests need both tools installed.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Installs the visualizer shadow for every test in the class, giving Visualizer a capture size
 * range and counting its releases.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaDevice.DeviceVisualizer.class)
public class AudioCutterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in creation order, so the last element is the newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Replaced on each openTrack call, so it always refers to the most recently opened trim
     * screen.
     */
    private ActivityController<PCPE_ACT_D> trimScreen;

    private PCPE_ACT_D openTrack(int position, File... tracks) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return openTrackAsIs(position, tracks);
    }

    private PCPE_ACT_D openTrackAsIs(int position, File... tracks) {
        // Each row's _id is its index (0, 1, ...), its duration is a fixed 6000 ms whatever the
        // file's real length, and its size is cast to int.
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File track : tracks) {
            rows.add(Map.of("_display_name", track.getName(), "_data", track.getPath(), "mime_type", "audio/mp4",
                    "duration", 6000L, "_id", rows.size(), "_size", (int) track.length()));
        }
        // Registers a provider for this URI's authority, so the list activity's query returns
        // these rows in the requested columns.
        MediaDevice.serve(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, rows);
        // Set before any activity is built so that the trim screen's players are captured as well.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PCPE_ACT_A list = Robolectric.buildActivity(PCPE_ACT_A.class).setup().get();
        // The click makes the list start the trim screen; getNextStartedActivity then pops that
        // intent to build it.
        shadowOf((ListView) list.findViewById(R.id.pcpe_list)).performItemClick(position);
        trimScreen = Robolectric.buildActivity(PCPE_ACT_D.class, shadowOf(list).getNextStartedActivity()).setup();
        return trimScreen.get();
    }

    private static File music(String name) {
        // Tracks sit under Music in the emulated external storage.
        return new File(Environment.getExternalStorageDirectory(), "Music/" + name);
    }

    @Test
    public void savesTheSpanSelectedOnTheTappedTrackAndShowsIt() throws Exception {
        // A 4 s AAC tone; the second track is 6 s at 880 Hz, so the two can be told apart by
        // length.
        File first = MediaDevice.make(music("first.m4a"), "-f", "lavfi", "-i", "sine=duration=4", "-c:a", "aac");
        File second = MediaDevice.make(music("second.m4a"), "-f", "lavfi", "-i", "sine=frequency=880:duration=6", "-c:a", "aac");
        // Position 1 is the second row served, which the name check confirms.
        PCPE_ACT_D trim = openTrack(1, first, second);
        assertEquals("second.m4a", ((TextView) trim.findViewById(R.id.pcpe_txt_music_name)).getText().toString());

        // The player that create() returns is prepared; the range bar covers the 6 s track.
        shadowOf(Looper.getMainLooper()).idle();
        // The range bar is the first child of the seekbar container.
        View bar = ((ViewGroup) trim.findViewById(R.id.pcpe_seekbar_rel)).getChildAt(0);
        // Moving the start thumb to 1/6 of a 6 s range selects 1 s; the next drag moves the end
        // thumb to 4/6, or 4 s, giving a 3 s span.
        MediaDevice.drag(bar, MediaDevice.xOf(bar, 0), MediaDevice.xOf(bar, 1 / 6.0));
        MediaDevice.drag(bar, MediaDevice.xOf(bar, 1), MediaDevice.xOf(bar, 4 / 6.0));
        trim.findViewById(R.id.pcpe_btn_save).performClick();
        // Keeps the main looper running while ffmpeg cuts, until the trim screen finishes.
        MediaDevice.await(trim::isFinishing);

        File saved = new File(PCPE_ACT_I.pcpe_str_file_path_audio);
        assertEquals(new File(PCPE_ACT_I.pcpe_str_save_audio_path), saved.getParentFile());
        assertTrue(PCPE_ACT_I.pcpe_str_save_audio_path.endsWith("/Video_PCPE/Audio_PCPE/"));
        assertTrue(saved.getName().endsWith(".aac"));
        // Expects the 4 s - 1 s = 3 s span, within half a second.
        assertEquals(3.0, Double.parseDouble(MediaDevice.probe(saved, "format=duration")), 0.5);
        // Saving also finishes the list screen that opened the trim screen.
        assertTrue(PCPE_ACT_A.pcpe_act_audio.isFinishing());

        // Registers the saved file's length so that the player created by PCPE_ACT_C can open it.
        MediaDevice.playable(saved);
        PCPE_ACT_C shown = Robolectric.buildActivity(PCPE_ACT_C.class, shadowOf(trim).getNextStartedActivity()).setup().get();
        assertEquals(saved.getName(), ((TextView) shown.findViewById(R.id.pcpe_txt_audio_name)).getText().toString());
        // The newest player belongs to PCPE_ACT_C and has started playing.
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void trimScreenClosesOnAnUnreadableTrackARefusedPermissionOrNoFfmpeg() throws Exception {
        File broken = music("broken.m4a");
        broken.getParentFile().mkdirs();
        // Plain text under an .m4a name cannot be parsed as audio.
        Files.writeString(broken.toPath(), "not audio");
        PCPE_ACT_D trim = openTrack(0, broken);
        assertTrue(trim.isFinishing());
        assertEquals("Corrupted File", ShadowToast.getTextOfLatestToast());

        // Clearing the static list stands for a restarted process: a trim screen opened with only
        // a position then finishes at once.
        PCPE_ACT_A.pcpe_arraylist_music = null;
        assertTrue("no list after a restart", Robolectric.buildActivity(PCPE_ACT_D.class,
                new Intent(app, PCPE_ACT_D.class).putExtra("position", 0)).setup().get().isFinishing());

        // Only AAC can be copied into the .aac file: the cut fails and the screen stays.
        trim = openTrack(0, MediaDevice.make(music("tone.wav"), "-f", "lavfi", "-i", "sine=duration=2"));
        // A WAV source cannot be copied into the .aac output, so the save reports "fail audio".
        trim.findViewById(R.id.pcpe_btn_save).performClick();
        MediaDevice.await(() -> "fail audio".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(trim.isFinishing());
        // Nothing was started, and the trim screen stays open.
        assertNull(shadowOf(trim).getNextStartedActivity());

        File track = MediaDevice.make(music("track.m4a"), "-f", "lavfi", "-i", "sine=duration=2", "-c:a", "aac");
        // openTrackAsIs is used next so that this denial is not overridden by a new grant.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        trim = openTrackAsIs(0, track);
        // Without the permission, the screen requests RECORD_AUDIO and stays open until the answer
        // arrives.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(trim).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(trim.isFinishing());
        // Delivering a denial for that same request code closes the screen.
        trim.onRequestPermissionsResult(shadowOf(trim).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(trim.isFinishing());

        // Points the screen at an ffmpeg binary that does not exist; finally clears the property
        // so later tests use the default again.
        System.setProperty("ffmpeg.path", "/nonexistent/ffmpeg");
        try {
            trim = openTrack(0, track);
        } finally {
            System.clearProperty("ffmpeg.path");
        }
        AlertDialog unsupported = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title is the device-not-supported string.
        assertEquals(app.getString(R.string.pcpe_device_no_supported), shadowOf(unsupported).getTitle().toString());
        unsupported.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's button handler finish running before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trim.isFinishing());
    }

    @Test
    public void closingThePausedTrimScreenReleasesItsPlayerAndVisualizer() throws Exception {
        PCPE_ACT_D trim = openTrack(0, MediaDevice.make(music("track.m4a"), "-f", "lavfi", "-i", "sine=duration=2", "-c:a", "aac"));
        // After tapping the play button, the first player is not playing, so the screen is closed
        // while paused.
        trim.findViewById(R.id.pcpe_imgbtn_play).performClick();
        assertFalse(players.get(0).isPlaying());
        // The counter is static and shared by all tests, so only the increase from this snapshot
        // is checked.
        int released = MediaDevice.DeviceVisualizer.released;
        trimScreen.pause().stop().destroy();
        // END is the shadow player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(released + 1, MediaDevice.DeviceVisualizer.released);
        shadowOf(Looper.getMainLooper()).idle();
        // A zero next-task time means no runnable is left queued on the main looper after idling.
        assertEquals("nothing polls the released player", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void rangeBarDragsTheNearerThumbWithoutCrossingAndReportsTheValues() {
        // Built directly with a 0 to 10000 range, so fractions of the width map to tenths of
        // 10000.
        RangeSeekBar<Integer> bar = new RangeSeekBar<>(app);
        bar.setRangeValues(0, 10000);
        bar.setSelectedMinValue(0);
        bar.setSelectedMaxValue(10000);
        int[] reported = new int[2];
        bar.setOnRangeSeekBarChangeListener((b, min, max) -> {
            reported[0] = min;
            reported[1] = max;
        });
        // Exactly 1000 px wide; a height spec of 0 is UNSPECIFIED, letting the bar choose its own
        // height.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());

        // From 0.9 the thumb at 1.0 (the maximum) is nearer than the one at 0, so dragging to 0.7
        // reports 7000.
        MediaDevice.drag(bar, MediaDevice.xOf(bar, 0.9), MediaDevice.xOf(bar, 0.7));
        assertArrayEquals("the nearer thumb, the maximum, moves", new int[]{0, 7000}, reported);
        // From 0.1 the minimum at 0 is nearer, so it moves to 2000.
        MediaDevice.drag(bar, MediaDevice.xOf(bar, 0.1), MediaDevice.xOf(bar, 0.2));
        assertArrayEquals("the nearer thumb, the minimum, moves", new int[]{2000, 7000}, reported);
        // The minimum dragged toward 0.95 stops at the maximum's 7000.
        MediaDevice.drag(bar, MediaDevice.xOf(bar, 0.2), MediaDevice.xOf(bar, 0.95));
        assertArrayEquals("the minimum stops at the maximum", new int[]{7000, 7000}, reported);
        // With both thumbs at 7000, a drag to the left moves the minimum to 4000 and leaves the
        // maximum in place.
        MediaDevice.drag(bar, MediaDevice.xOf(bar, 0.7), MediaDevice.xOf(bar, 0.4));
        assertArrayEquals("thumbs at one spot part again", new int[]{4000, 7000}, reported);
    }
}
