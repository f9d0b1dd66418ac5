/*
 * Tests the PCPE_ACT_T video picker and the MediaAdapter row rules. Served MediaStore rows are
 * grouped into albums by bucket, each with a video count and a thumbnail from its first video's
 * middle frame. Tapping an album lists its videos newest first, with durations filled in in the
 * background. Tapping a video copies it to inputvideo.mp4 and opens PCPE_ACT_S, while a WMV source
 * fails with a toast. Durations and frames come from ShadowMediaMetadataRetriever, registered by
 * path.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import my.album.MediaItem;
import my.data.list.MediaAdapter;
import my.media.MediaType;

@RunWith(RobolectricTestRunner.class)
public class VideoPickerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static File video(String path) throws Exception {
        // A 1 s, 10 fps MPEG-4 clip under the given path in external storage.
        return MediaDevice.make(new File(Environment.getExternalStorageDirectory(), path),
                "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10", "-c:v", "mpeg4");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAlbumsThenTheirVideosNewestFirstAndCopiesTheTappedOne() throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Each entry is album, title and datetaken; the larger datetaken marks the newer video.
        for (String[] video : new String[][]{{"Camera", "older", "1000"}, {"Camera", "newer", "3000"}}) {
            File file = video("DCIM/" + video[0] + "/" + video[1] + ".mp4");
            // 1000 ms, which a row later shows as "00:01".
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
            rows.add(Map.of("bucket_display_name", video[0], "_data", file.getPath(), "title", video[1],
                    "datetaken", Long.parseLong(video[2])));
        }
        // The Camera album shows its first video's middle frame; no frame can be had of the WMV clip.
        String older = (String) rows.get(0).get("_data");
        ShadowMediaMetadataRetriever.addMetadata(older, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(older, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The time is in microseconds: 500000 is 0.5 s, the middle of the 1 s clip.
        ShadowMediaMetadataRetriever.addFrame(older, 500_000, frame);
        File wmv = MediaDevice.make(new File(Environment.getExternalStorageDirectory(), "DCIM/Clips/other.wmv"),
                "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10", "-c:v", "wmv2");
        // A datetaken of 2000 places this clip between the two Camera videos, but it is in its own
        // album.
        rows.add(Map.of("bucket_display_name", "Clips", "_data", wmv.getPath(), "title", "other", "datetaken", 2000L));
        MediaDevice.serve(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);

        PCPE_ACT_T picker = Robolectric.buildActivity(PCPE_ACT_T.class).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.pcpe_list);
        ListAdapter albums = list.getAdapter();
        assertEquals(2, albums.getCount());
        assertEquals("Camera", text(albums.getView(0, null, list), R.id.pcpe_manyname_here1));
        // The second text field of an album row holds its video count.
        assertEquals("2", text(albums.getView(0, null, list), R.id.pcpe_manyname_here2));
        assertEquals("Clips", text(albums.getView(1, null, list), R.id.pcpe_manyname_here1));
        assertEquals("1", text(albums.getView(1, null, list), R.id.pcpe_manyname_here2));
        View albumRow = albums.getView(0, null, list);
        ImageView thumb = (ImageView) albumRow.findViewById(R.id.pcpe_img_thumbs);
        // (80, 60) is the centre of the 160x120 red frame.
        assertEquals(Color.RED, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(80, 60));
        // Reusing the Camera row for the Clips album must replace the frame with the empty
        // drawable, because no frame was registered for the WMV clip.
        albums.getView(1, albumRow, list);
        assertEquals(R.drawable.ic_empty, shadowOf(thumb.getDrawable()).getCreatedFromResId());

        shadowOf(list).performItemClick(1);
        assertEquals(1, list.getAdapter().getCount());
        picker.onBackPressed();
        // Back restores the same album adapter instance rather than building a new one.
        assertEquals(albums, list.getAdapter());

        shadowOf(list).performItemClick(0);
        ListAdapter videos = list.getAdapter();
        // Sorted by datetaken descending: 3000 before 1000.
        assertEquals("newer", ((MediaItem) videos.getItem(0)).getTitle());
        assertEquals("older", ((MediaItem) videos.getItem(1)).getTitle());
        // Idling lays out the list so that its first child row exists.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // Polls until that row's background duration load has finished.
        MediaDevice.await(() -> text(row, R.id.pcpe_txt_duration1).equals("00:01"));

        shadowOf(list).performItemClick(0);
        MediaDevice.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        assertEquals(PCPE_ACT_S.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertEquals("inputvideo.mp4", PCPE_ACT_I.pcpe_str_name_video);
        // The copied input holds only a video stream, as the source had no sound.
        assertEquals("video", MediaDevice.probe(new File(PCPE_ACT_I.pcpe_str_crate_temp_Input_Video, "inputvideo.mp4"), "stream=codec_type"));

        // WMV video can't be copied into the .mp4: the editor doesn't open.
        picker.onBackPressed();
        shadowOf(list).performItemClick(1);
        // The Clips album is opened, then its single WMV video is tapped.
        shadowOf(list).performItemClick(0);
        MediaDevice.await(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
        // The failed copy starts no editor.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void rowsShowTheFileSizeAndItsLastChangeByTheirRules() throws Exception {
        // Zero prints as bare "0"; 1023 bytes stays in bytes with a grouping separator, 1536 is
        // 1.5 KB, and 2 MiB prints without decimals.
        assertEquals("0", MediaAdapter.readableFileSize(0));
        assertEquals("1,023 B", MediaAdapter.readableFileSize(1023));
        assertEquals("1.5 KB", MediaAdapter.readableFileSize(1536));
        assertEquals("2 MB", MediaAdapter.readableFileSize(2L * 1024 * 1024));

        File file = video("DCIM/Camera/clip.mp4");
        // The expected date and time strings below hold only in UTC, so the default zone is fixed
        // before the row is built.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        file.setLastModified(1_700_000_000_000L);
        MediaAdapter adapter = new MediaAdapter(app);
        adapter.setFirstTime(false);
        adapter.setData(new ArrayList<>(List.of(new MediaItem("clip", file.getPath(), 0, MediaType.VIDEO))));
        View row = adapter.getView(0, null, null);
        // The size field uses the same formatter as the file's real length.
        assertEquals(MediaAdapter.readableFileSize(file.length()), text(row, R.id.pcpe_txt_size1));
        assertEquals("November 14, 2023", text(row, R.id.pcpe_txt_date));
        assertEquals("10:13 PM", text(row, R.id.pcpe_txt_time));
        // Checked right after getView, before the main looper is idled, where the duration view is
        // still invisible.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.pcpe_txt_duration1).getVisibility());
    }
}
