/*
 * Screen that plays one track taken from the shared list in PCPE_ACT_A and lets the user mark a
 * start and an end on a range bar. It then cuts that span into a new .aac file with FFmpeg.
 * onCreate picks the track by the "position" extra, and once record-audio permission is held,
 * initAudio starts the MediaPlayer, the waveform Visualizer and the range bar. Range changes keep
 * pcpe_str_trim_start and pcpe_str_trim_length as hh:mm:ss strings, and a 100 ms handler loop
 * pauses playback when the position passes the range end. A successful cut is announced to the
 * media scanner, opens PCPE_ACT_C and closes this screen and the list screen.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dagger.ObjectGraph;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import javax.inject.Inject;

public class PCPE_ACT_D extends Activity implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, RangeSeekBar.OnRangeSeekBarChangeListener<Integer>,
        MediaPlayer.OnCompletionListener {

    /**
     * Posts EndLabelRunnable. PlayerSeekListener removes its pending posts when a drag starts.
     */
    private Handler pcpe_handler_end_label = new Handler();
    int pcpe_int_seek_min = 0;

    private ProgressDialog pcpe_progres_dialog;

    @Inject
    FFmpeg pcpe_ffmpeg;
    private MediaPlayer pcpe_MP;
    /**
     * pcpe_int_pos indexes PCPE_ACT_A.pcpe_arraylist_music. pcpe_int_duration is in milliseconds,
     * as convert expects.
     */
    private int pcpe_int_pos, pcpe_int_duration;
    private TextView pcpe_txt_music_name;
    /**
     * These strings are passed to ffmpeg as -ss and -t. Until the range changes they span the
     * whole track.
     */
    private String pcpe_str_trim_start, pcpe_str_trim_length;
    private TextView pcpe_txt_min_duration, pcpe_txt_max_duration;
    private RangeSeekBar<Integer> pcpe_seekbar_range;
    private String pcpe_str_path;
    private String pcpe_str_file_name;
    private RelativeLayout pcpe_rel_for_seekbar;
    private Visualizer pcpe_visulizer;
    private ImageButton pcpe_imgbtn_play;
    private PCPE_ACT_W pcpe_visulizer_view;
    private Handler pcpe_handler_progress = new Handler();
    /**
     * The selected range is in milliseconds. A range end of 0 switches off the auto-pause check in
     * both runnables.
     */
    private int pcpe_int_range_min;
    private int pcpe_int_range_max;
    /**
     * onCompletion sets this flag, and the play button clears it when it resumes.
     */
    private boolean pcpe_boolean_completed = false;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pape_file_avm_5);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

        // When an interstitial is closed, the next one is requested at once so one is ready for
        // the next save.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        // Without a connection the banner is not loaded, and setting its height to 0 hides it.
        if (PCPE_ACT_I.isInternetConnection(getApplicationContext())) {

            mAdView = (AdView) findViewById(R.id.mainLayout1);


            AdRequest adRequest1 = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .tagForChildDirectedTreatment(true)
                    .build();
            mAdView.loadAd(adRequest1);
        } else {
            mAdView = (AdView) findViewById(R.id.mainLayout1);
            mAdView.getLayoutParams().height = 0;
        }
        // The output folder is created up front, and again before each save.
        createDirIfNotExists((PCPE_ACT_I.pcpe_str_save_audio_path));

        pcpe_progres_dialog = new ProgressDialog(this);

        // After the process is restarted the shared list is gone, so there is no track to trim.
        if (PCPE_ACT_A.pcpe_arraylist_music == null || PCPE_ACT_A.pcpe_arraylist_music.isEmpty()) {
            finish();
            return;
        }
        pcpe_int_duration = (int) PCPE_ACT_A.pcpe_arraylist_music.get(pcpe_int_pos).getDuration();
        pcpe_str_trim_start = "00:00:00";
        pcpe_str_trim_length = convert(pcpe_int_duration);

        if (PCPE_ACT_A.pcpe_arraylist_music != null) {
            // Callers must pass a valid "position" extra, because the -1 default is not a valid
            // list index.
            pcpe_int_pos = getIntent().getIntExtra("position", -1);
            pcpe_str_path = PCPE_ACT_A.pcpe_arraylist_music.get(pcpe_int_pos)
                    .getmusicPath();
            // Keeps the text after the last '/', so "/music/a.mp3" gives "a.mp3". A path with no
            // '/' gives -1 + 1 = 0, which keeps the whole string.
            pcpe_str_file_name = pcpe_str_path.substring(pcpe_str_path
                    .lastIndexOf("/") + 1);

            pcpe_txt_music_name = (TextView) findViewById(R.id.pcpe_txt_music_name);
            pcpe_txt_music_name.setText(pcpe_str_file_name);
            pcpe_int_duration = (int) PCPE_ACT_A.pcpe_arraylist_music.get(pcpe_int_pos).getDuration();
            pcpe_visulizer_view = (PCPE_ACT_W) findViewById(R.id.pcpe_visulizer_vtm);

            pcpe_imgbtn_play = (ImageButton) findViewById(R.id.pcpe_imgbtn_play);
            pcpe_rel_for_seekbar = (RelativeLayout) findViewById(R.id.pcpe_seekbar_rel);

            pcpe_imgbtn_play.setOnClickListener(this);

            // The first tick comes 100 ms later. If initAudio below has already created the player
            // by then, the loop keeps reposting itself.
            updateProgressBar();
            // The range end starts at the full length, so playback pauses at the end of the track
            // until the user moves the bar.
            pcpe_int_range_max = pcpe_int_duration;
            pcpe_txt_max_duration = (TextView) findViewById(R.id.pcpe_txt_max_duration);
            pcpe_txt_min_duration = (TextView) findViewById(R.id.pcpe_txt_min_duration);
            pcpe_txt_max_duration.setText(convert(pcpe_int_duration));
            pcpe_txt_min_duration.setText("00:00:00");

            // Below Android 6 the permission is granted at install time. From Android 6 on it is
            // requested at run time, and onRequestPermissionsResult continues the setup.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                initAudio();

            } else {
                if (ContextCompat.checkSelfPermission(PCPE_ACT_D.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(PCPE_ACT_D.this, Manifest.permission.RECORD_AUDIO)){
                        ActivityCompat.requestPermissions(PCPE_ACT_D.this, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_PERMISSION_REQUEST);
                    }
                    else{
                        ActivityCompat.requestPermissions(PCPE_ACT_D.this, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_PERMISSION_REQUEST);
                    }
                }
                else {

                    initAudio();
                }
            }
        }

        // Keeps the screen on while the user listens and edits.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Initialize ButterKnife
        ButterKnife.inject(this);

        // Use Dagger to inject the dependencies
        ObjectGraph.create(new PCPE_ACT_G(this)).inject(this);

        // Load FFMPEG binary using FFMPEG library
        try {
            // A load failure shows up either as this exception or as the onFailure callback. Both
            // paths show the dialog that ends the screen.
            loadFFMpegBinary();
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
            showUnsupportedExceptionDialog();
        }


        ImageView btnsave = (ImageView) findViewById(R.id.pcpe_btn_save);
        btnsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback is paused first so the track does not keep playing behind the progress
                // dialog.
                if (pcpe_MP != null && pcpe_MP.isPlaying()) {
                    pcpe_MP.pause();
                    pcpe_imgbtn_play.setBackgroundResource(R.drawable.pcpe_img_25);
                }

                try {
                    saveSelected_audio_video();
                } catch (FFmpegCommandAlreadyRunningException e) {
                    // This exception is thrown while an earlier command still runs. It is only
                    // logged, so a tap during a cut has no visible effect.
                    e.printStackTrace();
                }

            }
        });

        ImageButton imgback = (ImageButton) findViewById(R.id.pcpe_img_back);
        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows AlertDialog when device not supported
     */
    private void showUnsupportedExceptionDialog() {
        // The dialog cannot be cancelled, so its only way out is OK, which finishes the screen.
        new AlertDialog.Builder(PCPE_ACT_D.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.pcpe_device_no_supported))
                .setMessage(getString(R.string.pcpe_device_no_supported_msg))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        }).create().show();

    }

    /**
     * Loads FFMpeg binary
     *
     * @throws FFmpegNotSupportedException Thrown when device not supports FFMPEG
     */
    private void loadFFMpegBinary() throws FFmpegNotSupportedException {
        pcpe_ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

            @Override
            public void onFailure() {
                showUnsupportedExceptionDialog();
            }
        });
    }

    /**
     * Creates any missing parent folders as well. It returns true whatever mkdirs reports.
     */
    public static boolean createDirIfNotExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return true;
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    final int RECORD_AUDIO_PERMISSION_REQUEST = 9;

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RECORD_AUDIO_PERMISSION_REQUEST:
                // An empty result, as when the request is interrupted, counts as a denial and
                // closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initAudio();
                    // The check posted in onCreate found no player yet and stopped.
                    updateProgressBar();
                }
                else {
                    finish();
                }
                return;
        }
    }



    // Controling progresbar using handler.

    public void updateProgressBar() {
        // Each call queues one more run of the same runnable. Without an earlier removeCallbacks,
        // two chains would then tick side by side.
        pcpe_handler_progress.postDelayed(pcpe_run_progress, 100);
    }

    // converting milliseconds to hh:mm:ss

    @SuppressLint("DefaultLocale")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String convert(long miliSeconds) {
        // For example, 3,725,000 ms is 1 h, 2 min, 5 s, giving "01:02:05". Hours wrap at 24, and
        // the remaining milliseconds are dropped.
        int hrs = (int) TimeUnit.MILLISECONDS.toHours(miliSeconds) % 24;
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(miliSeconds) % 60;
        int sec = (int) TimeUnit.MILLISECONDS.toSeconds(miliSeconds) % 60;
        return String.format("%02d:%02d:%02d", hrs, min, sec);
    }

    @SuppressLint({"NewApi", "ShowToast"})
    private void initAudio() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // create returns a prepared player, or null when the file cannot be opened.
            pcpe_MP = MediaPlayer.create(this, Uri.fromFile(new File(pcpe_str_path)));
        if (pcpe_MP != null) {
            setupVisualizerFxAndUI();
            // Make sure the visualizer is enabled only when you actually want to receive data
            pcpe_visulizer.setEnabled(true);

            pcpe_MP.setOnCompletionListener(this);
            // Playback starts on its own as soon as the screen is set up.
            pcpe_MP.start();
            pcpe_imgbtn_play.setBackgroundResource(R.drawable.pcpe_img_24);

            // The player's own duration replaces the trim length taken from the list entry.
            pcpe_str_trim_length = convert(pcpe_MP.getDuration());
            // The player from create() is already prepared, so the range bar is built at once.
            new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {

                    pcpe_seekbar_range = new RangeSeekBar<Integer>(PCPE_ACT_D.this);
                    // The bar works in milliseconds over the whole track. Removing the container's
                    // children first means it never holds two bars.
                    pcpe_seekbar_range.setRangeValues(0, mp.getDuration());
                    pcpe_seekbar_range.setSelectedMinValue(0);
                    pcpe_seekbar_range.setSelectedMaxValue(mp.getDuration());
                    pcpe_rel_for_seekbar.removeAllViews();
                    pcpe_rel_for_seekbar.addView(pcpe_seekbar_range);

                    pcpe_seekbar_range.setOnRangeSeekBarChangeListener(PCPE_ACT_D.this);
                }
            }.onPrepared(pcpe_MP);
        } else {
            finish();
            Toast.makeText(this, "Corrupted File", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    private void setupVisualizerFxAndUI() {

        // The Visualizer attaches to this player's audio session. It needs RECORD_AUDIO, which is
        // why initAudio waits for the permission.
        pcpe_visulizer = new Visualizer(pcpe_MP.getAudioSessionId());
        // Index 1 of the range is the largest capture size. Capture runs at half the highest rate
        // and delivers waveform data only, with no FFT.
        pcpe_visulizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        pcpe_visulizer.setDataCaptureListener(new WaveformCaptureListener(),
                Visualizer.getMaxCaptureRate() / 2, true, false);

    }

    /**
     * Reposts itself every 100 ms as long as a player exists, and keeps running after it pauses.
     * For example, with a range end of 30,000 ms and a position of 30,050 ms it pauses and shows
     * the play icon. Because it checks only once per tick, playback can overrun the end by up to
     * about 100 ms.
     */
    class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            if (pcpe_MP != null) {
                pcpe_handler_progress.postDelayed(this, 100);
                if (pcpe_int_range_max != 0
                        && (pcpe_int_range_max == pcpe_MP
                        .getCurrentPosition() || (pcpe_int_range_max < pcpe_MP
                        .getCurrentPosition()))) {
                    pcpe_MP.pause();
                    pcpe_imgbtn_play
                            .setBackgroundResource(R.drawable.pcpe_img_25);
                }
            }
        }
    }

    /**
     * Handle seeks
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        pcpe_handler_progress.removeCallbacks(pcpe_run_progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateProgressBar();
    }

    /**
     * Moving the start seeks there so the new start can be heard. Moving the end seeks 1000 ms
     * before it, so the last second plays up to the auto-pause. For example, min 10,700 and max
     * 40,999 give start "00:00:10" and length convert(30,299) = "00:00:30". Because convert drops
     * the milliseconds, the cut can begin and last up to a second off the chosen points.
     */
    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
                                            Integer minValue, Integer maxValue) {
        if (pcpe_int_range_min != minValue) {
            pcpe_MP.seekTo(minValue);

            pcpe_txt_min_duration.setText(convert(minValue));
        }

        if (pcpe_int_range_max != maxValue) {
            pcpe_MP.seekTo(maxValue - 1000);
        }
        pcpe_int_range_min = minValue;
        pcpe_int_range_max = maxValue;
        pcpe_str_trim_start = convert(minValue);
        pcpe_str_trim_length = convert(maxValue - minValue);

    }

    @SuppressLint("NewApi")
    class WaveformCaptureListener implements Visualizer.OnDataCaptureListener {
        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                          int samplingRate) {
            // Each waveform frame is handed to the custom view to draw.
            pcpe_visulizer_view.updateVisualizer(bytes);
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                     int samplingRate) {
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        pcpe_boolean_completed = true;
    }

    /**
     * Seeks on every progress change, whether from the user or not, and records the value in
     * pcpe_int_seek_min.
     */
    class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            pcpe_MP.seekTo(progress);
            pcpe_int_seek_min = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            pcpe_handler_end_label.removeCallbacks(pcpe_run_end_label);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // This restarts the progress loop, not EndLabelRunnable.
            updateProgressBar();
        }

    }

    /**
     * Like ProgressRunnable, but it also refreshes the end label and runs on
     * pcpe_handler_end_label. It calls pcpe_MP without a null check.
     */
    class EndLabelRunnable implements Runnable {
        @Override
        public void run() {
            // The end label is rewritten with the range end on every tick.
            pcpe_txt_max_duration
                    .setText(convert(pcpe_int_range_max));
            pcpe_handler_end_label.postDelayed(this, 100);
            if (pcpe_int_range_max != 0
                    && (pcpe_int_range_max == pcpe_MP
                    .getCurrentPosition() || (pcpe_int_range_max < pcpe_MP
                    .getCurrentPosition()))) {
                pcpe_MP.pause();
                pcpe_imgbtn_play
                        .setBackgroundResource(R.drawable.pcpe_img_25);

            }
        }
    }

    /**
     * These are field initializers, so they run before onCreate. The same instances are used for
     * both post and removeCallbacks.
     */
    private Runnable pcpe_run_progress = new ProgressRunnable();
    private Runnable pcpe_run_end_label = new EndLabelRunnable();

    /**
     * Groups 1 to 3 are hours, minutes and seconds, and group 4 rounds up when its value is above
     * 50. For example, "01", "02", "03" and "75" give 3600 + 120 + 3 = 3723, then 3724.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private int getTotSeconds(Matcher timeMatcher) {
        int tot = (int) (TimeUnit.HOURS.toSeconds(Integer.parseInt(timeMatcher
                .group(1)))
                + TimeUnit.MINUTES.toSeconds(Integer.parseInt(timeMatcher
                .group(2))) + Integer.parseInt(timeMatcher.group(3)));
        if (Integer.parseInt(timeMatcher.group(4)) > 50) {
            tot++;
        }
        return tot;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pcpe_imgbtn_play:
                // At or past the range end, playback restarts from the range start. For example,
                // with a range of 5000 to 20,000 ms and a position of 20,040 ms it seeks to 5000
                // and plays.
                if (pcpe_int_range_max == pcpe_MP.getCurrentPosition()
                        || (pcpe_int_range_max < pcpe_MP.getCurrentPosition())) {
                    pcpe_MP.seekTo(pcpe_int_range_min);
                    pcpe_MP.start();
                    pcpe_imgbtn_play.setBackgroundResource(R.drawable.pcpe_img_24);
                    pcpe_visulizer.setEnabled(true);
                } else {
                    // After the track has completed, this button resumes it and then toggles
                    // pause again.
                    if (pcpe_boolean_completed) {
                        pcpe_boolean_completed = false;
                        pcpe_MP.start();
                        pcpe_imgbtn_play
                                .setBackgroundResource(R.drawable.pcpe_img_24);
                    } else {
                        // The Visualizer is switched off while paused, so no capture callbacks
                        // arrive during the pause.
                        if (pcpe_MP.isPlaying()) {
                            pcpe_MP.pause();
                            pcpe_imgbtn_play
                                    .setBackgroundResource(R.drawable.pcpe_img_25);
                            pcpe_visulizer.setEnabled(false);
                        } else {
                            pcpe_MP.start();
                            pcpe_imgbtn_play
                                    .setBackgroundResource(R.drawable.pcpe_img_24);
                            pcpe_visulizer.setEnabled(true);
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    @SuppressLint("SimpleDateFormat")
    public void saveSelected_audio_video() throws FFmpegCommandAlreadyRunningException {
        // The name has one-second resolution, so two saves within the same second get the same
        // name, and -y lets ffmpeg overwrite the first file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        String currentDateandTime = sdf.format(new Date());

        String filenamess = currentDateandTime + ".aac";

        createDirIfNotExists((PCPE_ACT_I.pcpe_str_save_audio_path));
        // The folder path is joined with no separator, so it must already end with one.
        String Savepath = PCPE_ACT_I.pcpe_str_save_audio_path + filenamess;
        PCPE_ACT_I.pcpe_str_file_path_audio = Savepath;

        // The library's instance for this context replaces the injected one for this run.
        pcpe_ffmpeg = FFmpeg.getInstance(PCPE_ACT_D.this);
        // -ss placed before -i seeks in the input, and -t is the length to keep. -c copy copies
        // the streams without re-encoding them.
        pcpe_ffmpeg
                .execute(new String[]{"-ss",
                                pcpe_str_trim_start, "-y", "-i", pcpe_str_path,
                                "-t", pcpe_str_trim_length, "-c", "copy",
                                PCPE_ACT_I.pcpe_str_file_path_audio},
                        new TrimResultHandler());

    }

    /**
     * A new handler is made for each save. onStart shows a blocking dialog, onSuccess marks the
     * result, and onFinish, which follows success or failure, dismisses the dialog and goes on
     * only after success.
     */
    class TrimResultHandler extends ExecuteBinaryResponseHandler {
        private boolean pcpe_boolean_saved;

        @Override
        public void onStart() {
            pcpe_progres_dialog.setMessage("Please Wait");
            pcpe_progres_dialog.setCancelable(false);
            pcpe_progres_dialog.show();
        }

        @Override
        public void onProgress(String message) {
        }

        @Override
        @SuppressLint("ShowToast")
        public void onFailure(String message) {
            Toast.makeText(PCPE_ACT_D.this, "fail audio", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String message) {
            pcpe_boolean_saved = true;
        }

        @Override
        public void onFinish() {
            pcpe_progres_dialog.dismiss();
            // A failed cut stays on this screen; onFailure has told the user.
            if (!pcpe_boolean_saved) {
                return;
            }

            // API 19 and up scans just the new file, and API 18 and below rescans the whole
            // storage. Each version takes exactly one branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(
                                PCPE_ACT_I.pcpe_str_file_path_audio))));
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                        .parse("file://" + Environment.getExternalStorageDirectory())));
            }
            PCPE_ACT_I.pcpe_boolean_for_audio_creation = false;
            Intent it = new Intent(PCPE_ACT_D.this, PCPE_ACT_C.class);
            // Closes the list screen, which is held in a static field, before opening the result
            // screen.
            PCPE_ACT_A.pcpe_act_audio.finish();
            finish();
            startActivity(it);

            // Shows the interstitial if one is loaded, or else requests one.
            showInterstitial();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        // The loop is stopped before the player is released so no tick touches a released player.
        // The Visualizer is released before the player whose session it uses.
        pcpe_handler_progress.removeCallbacks(pcpe_run_progress);
        if (pcpe_visulizer != null) {
            pcpe_visulizer.release();
        }
        if (pcpe_MP != null) {
            if (pcpe_MP.isPlaying()) {
                pcpe_MP.pause();
                pcpe_imgbtn_play.setBackgroundResource(R.drawable.pcpe_img_25);
            }
            pcpe_MP.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
        // Leaving the screen pauses playback and sets the icon back to play.
        if (pcpe_MP != null && pcpe_MP.isPlaying()) {
            pcpe_MP.pause();
            pcpe_imgbtn_play.setBackgroundResource(R.drawable.pcpe_img_25);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onRestart() {
        super.onRestart();
        // onPause left playback paused, so the button shows play on return.
        pcpe_imgbtn_play.setBackground(getResources().getDrawable(R.drawable.pcpe_img_25));
    }

    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        // No new request is made while an ad is loaded, so a ready ad is not replaced.
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .tagForChildDirectedTreatment(true)
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

}
