package audio.video.mixer.cutter.editor.com.pcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part in the tests: real media made and probed by the machine's ffmpeg, a
 * MediaStore that serves given rows, players that know their media's length, and time passing
 * on the main thread while ffmpeg works.
 */
final class MediaDevice {
    private MediaDevice() {
    }

    /** Runs ffmpeg with args, writing out, and registers out's length with the media player. */
    static File make(File out, String... args) throws Exception {
        out.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getPath());
        assertEquals(0, run(cmd));
        return playable(out);
    }

    /** Registers file's length with the media player, so that a player can open it. */
    static File playable(File file) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo((int) (1000 * Double.parseDouble(probe(file, "format=duration"))), 0));
        return file;
    }

    /** ffprobe's values of entries (such as "stream=codec_type"), one a line. */
    static String probe(File file, String entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries,
                "-of", "default=nw=1:nk=1", file.getPath()).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        process.waitFor();
        return out;
    }

    private static int run(List<String> cmd) throws IOException, InterruptedException {
        return new ProcessBuilder(cmd).inheritIO().start().waitFor();
    }

    /** Serves rows (column name to value) at uri, in the order and columns a query asks for. */
    static void serve(Uri uri, List<Map<String, Object>> rows) {
        ContentProvider provider = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri asked, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                if (asked.equals(uri)) {
                    for (Map<String, Object> row : rows) {
                        Object[] values = new Object[projection.length];
                        for (int i = 0; i < projection.length; i++) {
                            values[i] = row.get(projection[i]);
                        }
                        cursor.addRow(values);
                    }
                }
                return cursor;
            }

            @Override
            public String getType(Uri asked) {
                return null;
            }

            @Override
            public Uri insert(Uri asked, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri asked, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri asked, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ShadowContentResolver.registerProviderInternal(uri.getAuthority(), provider);
    }

    /** Lets the main thread run, as time passes, until done holds; ffmpeg runs meanwhile. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Drags by touch across view from x1 to x2. */
    static void drag(View view, float x1, float x2) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x2, y, 0));
    }

    /** Where on bar the value fraction (0 to 1 of its range) lies. */
    static float xOf(View bar, double fraction) {
        return (float) (bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()));
    }

    /** The device's visualizer, which captures 128 to 1024 bytes at a time; counts releases. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        static int released;

        @Implementation
        @Override
        protected void native_release() {
            released++;
        }

        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }
    }
}
