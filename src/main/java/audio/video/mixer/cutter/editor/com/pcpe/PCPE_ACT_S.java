/*
 * Previews one video in a VideoView, lets the user pick a time range on a RangeSeekBar, optionally
 * add a music track or mute, and saves the result by running ffmpeg commands that copy streams
 * into a date-time named mp4 in the save folder. The range and music choices live in shared fields
 * (range in ms and as HH:mm:ss strings, the music start, the mute and music flags) that the
 * listeners update and the save methods read. onPrepared must run before play or mute, since it
 * supplies the video's player, and picking music through the request-20 screen creates the music
 * player. A successful save stores the path in PCPE_ACT_I and opens PCPE_ACT_O.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Registered as its own touch, click, seek bar, range bar and music-completion listener; the
 * nested classes handle the remaining buttons and the video player's callbacks.
 */
public class PCPE_ACT_S extends Activity implements View.OnTouchListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        RangeSeekBar.OnRangeSeekBarChangeListener<Integer>, MediaPlayer.OnCompletionListener {
    /**
     * Shared by the ffmpeg handlers: their onStart shows it and their onFinish dismisses it. The
     * music merge path and saveSelected assign a new dialog first, so each dismiss acts on
     * whichever dialog the field holds at that moment.
     */
    private ProgressDialog pcpe_progress_dialog;
    /**
     * Created during field setup on the activity's thread, so the progress loop it posts runs on
     * the UI thread and may touch views.
     */
    private Handler pcpe_handler_progress = new Handler();
    private TextView pcpe_txt_position, pcpe_txt_range_end, pcpe_txt_range_start, pcpe_txt_music_position, pcpe_txt_music_name;
    private VideoView pcpe_video_view_player;
    private ImageButton pcpe_img_btn_play;
    private RelativeLayout pcpe_range_rel, pcpe_rel_music_control;
    /**
     * pcpe_seekbar_audio follows the video position; its max is the duration from onPrepared and
     * its secondary progress marks the range start.
     */
    private SeekBar pcpe_seekbar_audio, pcpe_seekbar_music;
    /**
     * Created in onPrepared rather than taken from the layout, then added to pcpe_range_rel.
     */
    private RangeSeekBar<Integer> pcpe_range_seekbar;
    private int pcpe_int_video_duration;
    /**
     * Selected range in milliseconds of video time. The max starts at 0 and becomes the duration
     * in onPrepared; while it is 0 the progress loop skips its stop check.
     */
    private int pcpe_int_range_min, pcpe_int_range_max;
    /**
     * The range strings are HH:mm:ss values from convert and go straight into ffmpeg -ss and -t,
     * so sub-second parts of the selection are dropped.
     */
    private String pcpe_str_source_video, pcpe_str_range_start, pcpe_str_range_length, pcpe_str_music_name;
    /**
     * pcpe_boolean_for_finish is set by VideoCompletionListener and cleared by the next play tap.
     * pcpe_boolean_music_added is set in onActivityResult and cleared by CloseClick; while set,
     * the save button takes the music or mute path.
     */
    private boolean pcpe_boolean_for_finish = false, pcpe_boolean_music_added = false;
    private Handler pcpe_handler_music = new Handler();
    private Button pcpe_btn_add_music, pcpe_btn_mute, pcpe_btn_save_video;
    /**
     * When set, playback volumes are 0 and the save button writes the range with its audio
     * removed; it takes precedence over added music in saveSelected_audio_video.
     */
    private boolean pcpe_boolean_for_mute = false;
    /**
     * pcpe_str_path holds the music file passed to ffmpeg; onActivityResult copies the picked path
     * into it and saveSelected_audio replaces it with the cut temp audio path.
     */
    private String pcpe_str_path, pcpe_str_path1, pcpe_str_picked_music;
    /**
     * audio_temp.mp3 in the temp folder: deleted in onCreate, written by saveSelected_audio's
     * first command and removed after a save.
     */
    private File pcpe_file_tmp;
    /**
     * Music player, null until getInit creates it from the picked file; the playback and lifecycle
     * methods test it for null before use.
     */
    private MediaPlayer pcpe_MP;
    private MediaPlayer pcpe_MP_video;
    /**
     * Music start offset in ms, set by the music seek bar and used by play and save. It is a
     * separate field from pcpe_int_range_min, which is the video range start.
     */
    private int pcpe_int_music_start = 0;
    /**
     * Row holding the add-music and mute buttons; hidden in cutter mode and made invisible while
     * music is attached.
     */
    private LinearLayout pcpe_lin_music_mute;
    /**
     * The interstitial shown after opening the music picker and after a successful save;
     * requestNewInterstitial keeps one loading.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Filled by the ObjectGraph injection in onCreate and used to load the binary; the save
     * methods later overwrite it with FFmpeg.getInstance.
     */
    @Inject
    FFmpeg ffmpeg;


    /**
     * Each try block guards its own stage, so an exception skips only the rest of that block:
     * storage, ads and injection, then the binary load, then view wiring. The layout must be set
     * before any findViewById, and injection before loadFFMpegBinary reads ffmpeg.
     */
    @SuppressLint({"NewApi", "CutPasteId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            pcpe_progress_dialog = new ProgressDialog(PCPE_ACT_S.this);
            // All working files sit in a temp folder under the app folder on external storage;
            // mkdirs creates missing parent folders too.
            File folder_temp = new File(Environment.getExternalStorageDirectory() + "/" + PCPE_ACT_I.pcpe_str_making_folder + "/temp");
            if (!folder_temp.exists()) {
                folder_temp.mkdirs();
            }
            // Each visit starts without the temp.mp4 and audio_temp.mp3 left by an earlier trim or
            // music cut.
            PCPE_ACT_I.pcpe_file_tmp = new File(Environment.getExternalStorageDirectory() + "/" + PCPE_ACT_I.pcpe_str_making_folder + "/temp" + File.separator + "temp.mp4");
            if (PCPE_ACT_I.pcpe_file_tmp.exists()) {
                PCPE_ACT_I.pcpe_file_tmp.delete();
            }
            pcpe_file_tmp = new File(Environment.getExternalStorageDirectory() + "/" + PCPE_ACT_I.pcpe_str_making_folder + "/temp" + File.separator + "audio_temp.mp3");
            if (pcpe_file_tmp.exists())
                pcpe_file_tmp.delete();
            String INTER_PATH = Environment.getExternalStorageDirectory() + "/" + PCPE_ACT_I.pcpe_str_making_folder;
            // The video to edit is pcpe_str_name_video inside the temp input folder; later code
            // reads it through PCPE_ACT_I.pcpe_str_video_path.
            PCPE_ACT_I.pcpe_str_video_path = PCPE_ACT_I.pcpe_str_crate_temp_Input_Video + "/" + PCPE_ACT_I.pcpe_str_name_video;
            createDirIfNotExists(INTER_PATH);
            createDirIfNotExists(PCPE_ACT_I.pcpe_str_save_video_path);
            setContentView(R.layout.pape_file_avm_6);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
            // This second ad object replaces the first in the field, so it is the one
            // showInterstitial and requestNewInterstitial act on.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
            try {
                // The banner loads only with a connection; without one its height is set to 0 so
                // it takes no space. Errors here are ignored so the rest of setup still runs.
                if (PCPE_ACT_I.isInternetConnection(getApplicationContext())) {
                    mAdView = (AdView) findViewById(R.id.pcpe_banner_ad);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                            .tagForChildDirectedTreatment(true)
                            .build();
                    mAdView.loadAd(adRequest);
                } else {
                    mAdView = (AdView) findViewById(R.id.pcpe_banner_ad);
                    mAdView.getLayoutParams().height = 0;
                }
            } catch (Exception e) {

            }

            TextView txtworktitle = (TextView) findViewById(R.id.pcpe_txt_work_write);
            // pcpe_int_audio_mixer picks the mode: 0 mixer, 1 cutter, 2 extract. Only the title
            // changes here; mode 1 also hides the music row and makes the save button trim
            // directly.
            if (PCPE_ACT_I.pcpe_int_audio_mixer == 0) {
                txtworktitle.setText("Audio Video Mixer");
            } else if (PCPE_ACT_I.pcpe_int_audio_mixer == 1) {
                txtworktitle.setText("Video Cutter");
            } else if (PCPE_ACT_I.pcpe_int_audio_mixer == 2) {
                txtworktitle.setText("Audio Extract");
            }

            Display display = getWindowManager().getDefaultDisplay();
            PCPE_ACT_I.pcpe_int_width = display.getWidth();
            PCPE_ACT_I.pcpe_int_height = display.getHeight();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ButterKnife.inject(this);
            // Fills the @Inject ffmpeg field through the generated adapter, using the module built
            // from this activity.
            ObjectGraph.create(new PCPE_ACT_E(this)).inject(this);
        } catch (Exception e) {

        }
        try {
            // A device without a usable binary gets the unsupported dialog, whose OK button closes
            // this screen; a load failure reported later by the handler leads to the same dialog.
            loadFFMpegBinary();
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
            showUnsupportedExceptionDialog();
        }
        pcpe_btn_add_music = (Button) findViewById(R.id.pcpe_btn_add_music);
        ImageButton imgbtnclose = (ImageButton) findViewById(R.id.pcpe_imgbtn_close);
        pcpe_btn_mute = (Button) findViewById(R.id.btnmute);
        pcpe_btn_save_video = (Button) findViewById(R.id.pcpe_btn_save_video);
        // Picks the save path: music or mute goes to saveSelected_audio_video, cutter mode trims
        // at once, and the other modes ask first through openDialog. Playback is paused on the
        // paths that start ffmpeg here. Exceptions are swallowed, so a failure leaves the screen
        // unchanged.
        pcpe_btn_save_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (pcpe_boolean_music_added || pcpe_boolean_for_mute) {
                        if (pcpe_video_view_player.isPlaying()) {
                            pcpe_video_view_player.pause();
                        }
                        if (pcpe_MP != null) {
                            if (pcpe_MP.isPlaying()) {
                                pcpe_MP.pause();
                            }
                        }
                        saveSelected_audio_video();
                    } else {
                        if (PCPE_ACT_I.pcpe_int_audio_mixer == 1) {
                            if (pcpe_video_view_player.isPlaying()) {
                                pcpe_video_view_player.pause();
                            }
                            trimonly();
                        } else {
                            openDialog();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        try {
            pcpe_btn_mute.setOnClickListener(new MuteClicks());
            pcpe_rel_music_control = (RelativeLayout) findViewById(R.id.pcpe_rel_music_control);
            imgbtnclose.setOnClickListener(new CloseClick());
            pcpe_lin_music_mute = (LinearLayout) findViewById(R.id.pcpe_lin_add_music_mute);
            // Cutter mode offers no music or mute controls, so its save can only trim.
            if (PCPE_ACT_I.pcpe_int_audio_mixer == 1) {
                pcpe_lin_music_mute.setVisibility(View.GONE);
            }
            pcpe_video_view_player = (VideoView) findViewById(R.id.videoViewplayer);
            pcpe_seekbar_audio = (SeekBar) findViewById(R.id.pcpe_seekbar_audio);
            pcpe_range_rel = (RelativeLayout) findViewById(R.id.pcpe_seekbar_rel);
            pcpe_img_btn_play = (ImageButton) findViewById(R.id.pcpe_img_btn_play);
            pcpe_txt_position = (TextView) findViewById(R.id.pcpe_txt_min_duration1);
            pcpe_txt_range_end = (TextView) findViewById(R.id.pcpe_txt_max_duration);

            pcpe_txt_range_start = (TextView) findViewById(R.id.pcpe_txt_min_duration);
            pcpe_txt_music_position = (TextView) findViewById(R.id.pcpe_txt_realduration);
            // Only the file name is kept, so a path such as /x/clip.mp4 stores clip.mp4.
            File filenames = new File(PCPE_ACT_I.pcpe_str_video_path);
            PCPE_ACT_I.pcpe_str_video_name = filenames.getName();

            try {
                // start followed by pause leaves the view paused once preparation finishes. The
                // prepared listener is set after the path yet still in time, because preparation
                // completes asynchronously and its callback runs on this thread after onCreate
                // returns.
                pcpe_video_view_player.setVideoPath(PCPE_ACT_I.pcpe_str_video_path);
                pcpe_video_view_player.start();
                pcpe_video_view_player.pause();
                if (!pcpe_video_view_player.isPlaying()) {
                    pcpe_img_btn_play.setBackground(getResources().getDrawable(R.drawable.pcpe_img_25));
                }
                pcpe_video_view_player.setOnPreparedListener(new VideoPreparedListener());
            } catch (Exception e) {

            }
            pcpe_str_source_video = PCPE_ACT_I.pcpe_str_video_path;
            // Besides these listeners, onTouch pauses on taps on the video and onClick handles the
            // play button.
            pcpe_video_view_player.setOnCompletionListener(new VideoCompletionListener());
            pcpe_video_view_player.setOnTouchListener(this);
            pcpe_img_btn_play.setOnClickListener(this);
            pcpe_seekbar_audio.setProgress(0);
            // Starts the 100 ms progress loop now; until onPrepared sets the range max, the loop
            // only refreshes the labels and bar.
            updateProgressBar();
            pcpe_seekbar_audio.setOnSeekBarChangeListener(this);
            // The range begins at 0; onPrepared then replaces the length string with the real
            // duration.
            pcpe_int_range_min = 0;
            pcpe_txt_position.setText("00:00:00");
            pcpe_txt_range_start.setText("00:00:00");
            pcpe_str_range_start = "00:00:00";
            pcpe_str_range_length = convert(pcpe_int_video_duration);
            pcpe_btn_add_music.setOnClickListener(new AddMusicClick());
        } catch (Exception e) {

        }
        ImageButton imgback = (ImageButton) findViewById(R.id.pcpe_img_back);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs once the video is ready. It sets the range to the whole clip and places a fresh
     * RangeSeekBar in its container. For a 95000 ms clip the range is 0 to 95000 and the end label
     * reads 00:01:35.
     */
    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                // pcpe_MP_video is the video's own player, set only here, so volume changes on it
                // need the video to be prepared first.
                pcpe_MP_video = mp;
                // The progress bar and the range share the same millisecond scale, so progress
                // values compare directly with the range ends.
                pcpe_seekbar_audio.setMax(mp.getDuration());
                pcpe_int_range_max = mp.getDuration();
                pcpe_str_range_length = convert(mp.getDuration());
                pcpe_txt_range_end.setText(pcpe_str_range_length);
                pcpe_range_seekbar = new RangeSeekBar<>(PCPE_ACT_S.this);
                pcpe_range_seekbar.setRangeValues(0, mp.getDuration());
                pcpe_range_seekbar.setSelectedMinValue(0);
                pcpe_range_seekbar.setSelectedMaxValue(mp.getDuration());
                // Clearing the container first means a repeated prepare replaces the range bar
                // instead of adding a second one.
                pcpe_range_rel.removeAllViews();
                pcpe_range_rel.addView(pcpe_range_seekbar);
                pcpe_range_seekbar.setOnRangeSeekBarChangeListener(PCPE_ACT_S.this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Marks the end so the next play tap restarts from the range start, and pauses the music so it
     * does not run on past the video.
     */
    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            pcpe_img_btn_play.setBackgroundResource(R.drawable.pcpe_img_25);
            if (pcpe_MP != null) {
                pcpe_MP.pause();
            }
            pcpe_boolean_for_finish = true;
        }
    }

    /**
     * Detaches the music from the edit: clearing the flag makes play and save ignore it. pcpe_MP
     * is kept, so a later play tap still starts it, but onClick's volume rules then give it volume
     * 0.
     */
    class CloseClick implements View.OnClickListener {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            pcpe_boolean_music_added = false;
            pcpe_rel_music_control.setVisibility(View.GONE);
            pcpe_lin_music_mute.setVisibility(View.VISIBLE);
            if (pcpe_MP != null) {
                if (pcpe_MP.isPlaying()) {
                    pcpe_MP.pause();
                }
            }
            if (pcpe_video_view_player.isPlaying()) {
                pcpe_video_view_player.pause();
                pcpe_img_btn_play.setBackground(getResources().getDrawable(R.drawable.pcpe_img_25));
            }
        }
    }


    /**
     * Opens PCPE_ACT_B with request code 20; onActivityResult reads the chosen file from its path
     * extra.
     */
    class AddMusicClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(PCPE_ACT_S.this, PCPE_ACT_B.class), 20);
            showInterstitial();
        }
    }

    /**
     * Toggles mute on the video's own player: unmuting restores volume 0.75, muting sets 0 and
     * pauses the music. The flag also steers the next save to the audio-free command.
     */
    class MuteClicks implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (pcpe_boolean_for_mute) {
                pcpe_boolean_for_mute = false;
                pcpe_MP_video.setVolume(0.75f, 0.75f);
                pcpe_btn_mute.setBackgroundResource(R.drawable.pcpe_img_22);
            } else {
                pcpe_boolean_for_mute = true;
                if (pcpe_MP != null) {
                    if (pcpe_MP.isPlaying()) {
                        pcpe_MP.pause();
                    }
                }
                pcpe_MP_video.setVolume(0, 0);
                pcpe_btn_mute.setBackgroundResource(R.drawable.pcpe_img_23);
            }
        }
    }

    public void updateProgressBar() {
        // Each call starts another self-reposting chain; removeCallbacks(pcpe_run_progress) clears
        // all of them at once.
        pcpe_handler_progress.postDelayed(pcpe_run_progress, 100);
    }

    /**
     * Periodically updates the video position and stops playback at the end of the selected range
     */
    private Runnable pcpe_run_progress = new ProgressRunnable();

    /**
     * Every 100 ms it refreshes the position label and progress bar, then pauses video and music
     * once the position reaches the range end. With a range end of 30000 ms, a position of 30040
     * pauses both. The repost comes before the check, so the loop keeps running after the pause.
     */
    class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            int currentDuration = pcpe_video_view_player.getCurrentPosition();
            pcpe_txt_range_end.setText(convert(pcpe_int_range_max));
            pcpe_txt_position.setText(convert(currentDuration));
            pcpe_seekbar_audio.setProgress(currentDuration);
            pcpe_handler_progress.postDelayed(this, 100);
            if (pcpe_int_range_max != 0) {
                if (pcpe_int_range_max == pcpe_video_view_player.getCurrentPosition() || pcpe_int_range_max < pcpe_video_view_player.getCurrentPosition()) {
                    pcpe_video_view_player.pause();
                    if (pcpe_MP != null) {
                        if (pcpe_MP.isPlaying()) {
                            pcpe_MP.pause();
                        }
                    }
                }

            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, dropping the remainder: 3725000 ms
     * gives 01:02:05 and 1999 ms gives 00:00:01. Hours wrap at 24, so 90000000 ms (25 h) prints as
     * 01:00:00.
     */
    @SuppressLint("DefaultLocale")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String convert(long miliSeconds) {
        int hrs = (int) TimeUnit.MILLISECONDS.toHours(miliSeconds) % 24;
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(miliSeconds) % 60;
        int sec = (int) TimeUnit.MILLISECONDS.toSeconds(miliSeconds) % 60;
        return String.format("%02d:%02d:%02d", hrs, min, sec);
    }

    /**
     * A tap on the video pauses it. Without music it pauses whenever the video plays; with music
     * loaded it pauses only while the music is playing. Returning false leaves the event
     * unconsumed.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (pcpe_MP == null) {
            if (pcpe_video_view_player.isPlaying()) {
                pcpe_video_view_player.pause();
                pcpe_img_btn_play.setBackgroundResource(R.drawable.pcpe_img_25);
            }
        } else if (pcpe_MP.isPlaying()) {
            pcpe_MP.pause();
            if (pcpe_video_view_player.isPlaying()) {
                pcpe_video_view_player.pause();
                pcpe_img_btn_play.setBackgroundResource(R.drawable.pcpe_img_25);
            }
        }
        return false;
    }


    /**
     * Not cancelable, so the user must press OK, which finishes this screen.
     */
    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.pcpe_device_no_supported))
                .setMessage(getString(R.string.pcpe_device_no_supported_msg))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PCPE_ACT_S.this.finish();
                    }
                })
                .create()
                .show();

    }

    /**
     * Load errors arrive two ways: the thrown exception is handled in onCreate, and onFailure
     * shows the same dialog.
     */
    private void loadFFMpegBinary() throws FFmpegNotSupportedException {
        ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
            @Override
            public void onFailure() {
                showUnsupportedExceptionDialog();
            }
        });
    }

    /**
     * Confirmed trim: pauses the preview and runs the range-only save.
     */
    class YesDialogClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (pcpe_video_view_player.isPlaying()) {
                pcpe_video_view_player.pause();
            }
            trimonly();
        }
    }

    /**
     * Choosing no only closes the dialog; nothing is saved.
     */
    class NoDialogClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Reached only outside cutter mode when neither music nor mute is set.
     */
    public void openDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.pcpe_trim))
                .setMessage(getResources().getString(R.string.pcpe_trim_msg))
                .setPositiveButton(getResources().getString(R.string.pcpe_yes), new YesDialogClick())
                .setNegativeButton(getResources().getString(R.string.pcpe_no), new NoDialogClick())
                .show();
    }

    /**
     * Saves the selected range with streams copied, under a name made of the current date and
     * time. -y lets ffmpeg overwrite, for instance when two saves fall in the same second. The
     * command string is split on spaces, so each path must be free of spaces to stay one argument.
     */
    @SuppressLint("SimpleDateFormat")
    public void trimonly() {
        File saveFolder = new File(PCPE_ACT_I.pcpe_str_save_video_path);
        if (!saveFolder.exists())
            saveFolder.mkdirs();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        String filenamess = currentDateandTime + ".mp4";
        String Savepath = PCPE_ACT_I.pcpe_str_save_video_path + "/" + filenamess;
        // Stored before running so the result screen opened in onFinish finds the path.
        PCPE_ACT_I.pcpe_str_file_path = Savepath;
        // With a range of 5000 to 20000 ms this reads -ss 00:00:05 -t 00:00:15, copying 15 seconds
        // starting at the fifth second.
        String cmd = "-y" + " -i " + pcpe_str_source_video + " -ss " + pcpe_str_range_start + " -codec copy -t " + pcpe_str_range_length + " " + Savepath;
        String[] trimCommand = cmd.split(" ");
        ArrayList<String[]> arraylist = new ArrayList<>();
        arraylist.add(trimCommand);
        execFFmpegBinary(0, arraylist, Savepath);
    }

    /**
     * Runs command.get(commandIndex) on the FFmpegLoader instance, not on the injected ffmpeg
     * field. Any exception, including a command already running, is swallowed and nothing runs.
     */
    private void execFFmpegBinary(int commandIndex, ArrayList<String[]> command, String nameOutput) {
        // For commandIndex 0, i is 1 and command.get(0) runs, the single trim command.
        int i = commandIndex + 1;
        try {
            FFmpegLoader.getInstance(this);
            FFmpegLoader.ffmpeg.execute(command.get(i - 1), new FFmpegResultHandler(i, command, nameOutput));
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Handles the trim run: shows the wait dialog on start, logs progress and results, and opens
     * the result screen from onFinish after a success.
     */
    class FFmpegResultHandler extends ExecuteBinaryResponseHandler {
        /**
         * False until onSuccess; each command gets its own handler, so the flag starts false for
         * every run.
         */
        private boolean pcpe_boolean_saved;

        FFmpegResultHandler(int commandIndex, ArrayList<String[]> commandList, String nameOutput) {
        }

        @Override
        public void onStart() {
            // The dialog cannot be cancelled, so the user waits until onFinish dismisses it.
            pcpe_progress_dialog.setMessage("Please Wait");
            pcpe_progress_dialog.setCancelable(false);
            pcpe_progress_dialog.setCanceledOnTouchOutside(false);
            pcpe_progress_dialog.show();
        }

        /**
         * Reached after the command ends; the result screen opens only when onSuccess was
         * reached. The save path was already stored by trimonly.
         */
        @Override
        public void onFinish() {
            if (pcpe_progress_dialog != null) {
                pcpe_progress_dialog.dismiss();
                if (!pcpe_boolean_saved) {
                    return;
                }
                // Removes the temp input copy now that the trimmed file exists.
                File deletetempinputvideo = new File(PCPE_ACT_I.pcpe_str_crate_temp_Input_Video + "/inputvideo.mp4");
                if (deletetempinputvideo.isFile()) {
                    deletetempinputvideo.delete();
                }
                PCPE_ACT_I.pcpe_bollean_for_creation = false;
                Intent i = new Intent(PCPE_ACT_S.this, PCPE_ACT_O.class);
                // CLEAR_TOP brings an existing PCPE_ACT_O forward and closes the activities above
                // it in the task.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                showInterstitial();

            }
        }

        @Override
        public void onSuccess(String message) {
            pcpe_boolean_saved = true;
            Log.d("TAG", "SUCCESS with output" + message);
        }

        @Override
        public void onProgress(String message) {
            Log.d("TAG", "Process command : ffmpeg " + message);
        }

        @Override
        public void onFailure(String message) {
            Log.d("TAG", "Fail with output " + message);
        }
    }

    /**
     * Periodically moves the music seek bar to the current music position
     */
    private Runnable pcpe_run_music = new Runnable() {
        public void run() {
            pcpe_seekbar_music.setProgress(pcpe_MP.getCurrentPosition());
            pcpe_handler_music.postDelayed(this, 100);
        }
    };

    /**
     * When dragging the progress slider
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * While dragging, the range-end stop check is off as well, since it lives in the same loop.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        pcpe_handler_progress.removeCallbacks(pcpe_run_progress);
    }

    /**
     * Restarts the loop; as the drag does not seek the video, the bar jumps back to the real
     * position on the next tick.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateProgressBar();
    }

    /**
     * A moved start seeks the preview there; a moved end seeks to one second before it so the last
     * moment can be seen. Both strings are then rebuilt: for 5000 and 20000 ms the start is
     * 00:00:05 and the length 00:00:15.
     */
    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
        if (pcpe_int_range_min != minValue) {
            pcpe_video_view_player.seekTo(minValue);
            pcpe_txt_range_start.setText(convert(minValue));
        }
        if (pcpe_int_range_max != maxValue) {
            pcpe_video_view_player.seekTo(maxValue - 1000);
        }
        pcpe_int_range_min = minValue;
        // Besides the save commands, this end value is the stop point checked by
        // ProgressRunnable.
        pcpe_int_range_max = maxValue;
        // The secondary progress marks the range start on the progress bar, and the primary
        // progress jumps there too.
        pcpe_seekbar_audio.setSecondaryProgress(minValue);
        pcpe_str_range_start = convert(minValue);
        pcpe_str_range_length = convert(maxValue - minValue);
        pcpe_seekbar_audio.setProgress(minValue);

    }

    /**
     * When ever click the play button of video
     */

    @Override
    public void onClick(View v) {
        // Sets volumes first, then toggles playback. Music without mute plays at 0.75 with the
        // video silent; no music plays the video at 0.75; mute silences both. Starting and pausing
        // both rewind the video to the range start and the music to pcpe_int_music_start, so play
        // always begins at the selection. Needs pcpe_MP_video from onPrepared.
        switch (v.getId()) {
            case R.id.pcpe_img_btn_play:
                if (pcpe_boolean_music_added) {
                    pcpe_MP_video.setVolume(0f, 0f);
                    if (pcpe_MP != null) {
                        pcpe_MP.setVolume(0.75f, 0.75f);
                    }
                } else {
                    pcpe_MP_video.setVolume(0.75f, 0.75f);
                    if (pcpe_MP != null) {
                        pcpe_MP.setVolume(0f, 0f);
                    }
                }
                if (pcpe_boolean_for_mute) {
                    pcpe_MP_video.setVolume(0f, 0f);
                    if (pcpe_MP != null) {
                        pcpe_MP.setVolume(0f, 0f);
                    }
                } else {
                    pcpe_MP_video.setVolume(0.75f, 0.75f);
                    if (pcpe_MP != null) {
                        if (pcpe_boolean_music_added) {
                            pcpe_MP.setVolume(0.75f, 0.75f);
                            pcpe_MP_video.setVolume(0f, 0f);
                        }
                    }
                }
                // After the video completed, play clears the flag and restarts from the range
                // start.
                if (pcpe_boolean_for_finish) {
                    pcpe_boolean_for_finish = false;
                    pcpe_video_view_player.start();
                    pcpe_video_view_player.seekTo(pcpe_int_range_min);
                    pcpe_img_btn_play.setBackgroundResource(R.drawable.pcpe_img_24);
                    if (pcpe_MP != null) {
                        // The music restarts from its chosen start each time the video does,
                        // keeping the two aligned with the range start.
                        pcpe_MP.start();
                        pcpe_MP.seekTo(pcpe_int_music_start);
                    }
                } else {
                    if (pcpe_video_view_player.isPlaying()) {
                        pcpe_video_view_player.pause();
                        pcpe_video_view_player.seekTo(pcpe_int_range_min);
                        pcpe_img_btn_play.setBackgroundResource(R.drawable.pcpe_img_25);
                        if (pcpe_MP != null) {
                            pcpe_MP.pause();
                            pcpe_MP.seekTo(pcpe_int_music_start);
                        }
                    } else {
                        pcpe_video_view_player.start();
                        pcpe_video_view_player.seekTo(pcpe_int_range_min);
                        pcpe_img_btn_play.setBackgroundResource(R.drawable.pcpe_img_24);
                        if (pcpe_MP != null) {
                            pcpe_MP.start();
                            pcpe_MP.seekTo(pcpe_int_music_start);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Trims the added music and merges it with the video
     **/
    public void saveSelected_audio() {
        try {
            ffmpeg = FFmpeg.getInstance(this);
            // Music is cut from the chosen start to its end: with a 180000 ms track and a start of
            // 30000, the length is 150000 ms, passed as 00:02:30.
            int musicLength = pcpe_MP.getDuration() - pcpe_int_music_start;
            ffmpeg.execute(new String[]{"-i", pcpe_str_path, "-ss", convert(pcpe_int_music_start), "-codec", "copy", "-t", convert(musicLength), pcpe_file_tmp.toString()}, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    pcpe_progress_dialog.setMessage("Please Wait");
                    pcpe_progress_dialog.setCancelable(false);
                    pcpe_progress_dialog.setCanceledOnTouchOutside(false);
                    pcpe_progress_dialog.show();
                }

                @Override
                public void onProgress(String message) {
                }

                @SuppressLint("ShowToast")
                @Override
                public void onFailure(String message) {
                    // Only the cut's failure is reported; the merge that follows has empty result
                    // callbacks.
                    Toast.makeText(PCPE_ACT_S.this, "fail", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String message) {
                }

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onFinish() {

                    // The merge runs from onFinish whether or not the cut succeeded. It pairs the
                    // first stream of the whole source video with the first stream of the cut
                    // audio; -shortest stops at the shorter one.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
                    String currentDateandTime = sdf.format(new Date());
                    String filenamess = currentDateandTime + ".mp4";
                    String Savepath = PCPE_ACT_I.pcpe_str_save_video_path + "/" + filenamess;
                    // From here on pcpe_str_path names the temp audio rather than the picked file.
                    pcpe_str_path = pcpe_file_tmp.toString();
                    try {
                        ffmpeg.execute(new String[]{"-i", pcpe_str_source_video, "-i", pcpe_str_path, "-map", "0:0", "-map", "1:0", "-acodec", "copy", "-vcodec", "copy", "-shortest", Savepath}, new AudioMergeCleanupHandler());
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        // Ignored while another command is running
                    }
                }

                class AudioMergeCleanupHandler extends ExecuteBinaryResponseHandler {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(String message) {
                    }

                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onSuccess(String message) {
                    }

                    @Override
                    public void onFinish() {
                        // Closes the wait dialog and deletes the temp audio once the merge ends,
                        // success or not.
                        pcpe_progress_dialog.dismiss();
                        pcpe_file_tmp.delete();
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Ignored while another command is running
        }
    }

    /**
     * Writes the selected range under a date-time name. Mute takes precedence: with it set the
     * range is copied with -an, so no audio; otherwise the video range is combined with the music
     * from its chosen start. Success opens PCPE_ACT_O.
     */
    @SuppressLint("SimpleDateFormat")
    public void saveSelected_audio_video() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        String filenamess = currentDateandTime + ".mp4";
        final String Savepath = PCPE_ACT_I.pcpe_str_save_video_path + "/" + filenamess;
        if (pcpe_boolean_for_mute) {
            try {
                ffmpeg = FFmpeg.getInstance(this);
                // Same range as trimonly, passed as separate arguments so a path keeps its spaces.
                ffmpeg.execute(new String[]{"-i", pcpe_str_source_video, "-ss", pcpe_str_range_start, "-codec", "copy", "-t", pcpe_str_range_length, "-an", "-vcodec", "copy", Savepath}, new ExecuteBinaryResponseHandler() {
                    private boolean pcpe_boolean_saved;

                    @Override
                    public void onStart() {
                        pcpe_progress_dialog.setMessage("Please Wait");
                        pcpe_progress_dialog.setCancelable(false);
                        pcpe_progress_dialog.setCanceledOnTouchOutside(false);
                        pcpe_progress_dialog.show();
                    }

                    @Override
                    public void onProgress(String message) {
                    }

                    @SuppressLint("ShowToast")
                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(PCPE_ACT_S.this, "fail", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String message) {
                        pcpe_boolean_saved = true;
                    }

                    @Override
                    public void onFinish() {
                        pcpe_progress_dialog.dismiss();
                        // A failed save stays on this screen; onFailure has told the user.
                        if (!pcpe_boolean_saved) {
                            return;
                        }
                        // JELLY_BEAN_MR2 is API 18 and KITKAT is 19, so exactly one broadcast is
                        // sent: a scan of the new file on 19 and above, a storage remount notice
                        // below.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Savepath))));
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        }
                        File deletetempinputvideo = new File(PCPE_ACT_I.pcpe_str_crate_temp_Input_Video + "/inputvideo.mp4");
                        if (deletetempinputvideo.isFile()) {
                            deletetempinputvideo.delete();
                        }
                        PCPE_ACT_I.pcpe_str_file_path = Savepath;
                        PCPE_ACT_I.pcpe_bollean_for_creation = false;
                        Intent i = new Intent(PCPE_ACT_S.this, PCPE_ACT_O.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        showInterstitial();
                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                // Ignored while another command is running
            }
        } else {
            // The save button reaches this branch only with pcpe_boolean_music_added set, which
            // onActivityResult sets while getInit creates pcpe_MP.
            try {
                ffmpeg = FFmpeg.getInstance(this);
                int musicLength = pcpe_MP.getDuration() - pcpe_int_music_start;
                // Each -ss and -t placed before an -i applies to that input. With a range of 5000
                // to 20000 ms and music from 30000 in a 180000 ms track, the video gives 15 s from
                // 00:00:05 and the music 150 s from 00:00:30; the maps take video from the first
                // input and audio from the second, and -shortest ends the file at 15 s.
                ffmpeg.execute(new String[]{"-ss", pcpe_str_range_start, "-t", pcpe_str_range_length, "-i", pcpe_str_source_video, "-ss", convert(pcpe_int_music_start), "-t", convert(musicLength), "-i", pcpe_str_path, "-map", "0:v:0", "-map", "1:a:0", "-codec:v", "copy", "-codec:a", "copy", "-shortest", Savepath}, new ExecuteBinaryResponseHandler() {
                    private boolean pcpe_boolean_saved;

                    @Override
                    public void onStart() {
                        // A new dialog is made here, so the dismiss in onFinish closes this one.
                        pcpe_progress_dialog = new ProgressDialog(PCPE_ACT_S.this);
                        pcpe_progress_dialog.setMessage("Please Wait");
                        pcpe_progress_dialog.setCancelable(false);
                        pcpe_progress_dialog.show();
                    }

                    @Override
                    public void onProgress(String message) {
                    }

                    @SuppressLint("ShowToast")
                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(PCPE_ACT_S.this, "fail", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String message) {
                        pcpe_boolean_saved = true;
                    }

                    @Override
                    public void onFinish() {
                        pcpe_progress_dialog.dismiss();
                        if (!pcpe_boolean_saved) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Savepath))));
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        }
                        // Both temp outputs, temp.mp4 and audio_temp.mp3, are removed once the
                        // merged file is saved.
                        if (PCPE_ACT_I.pcpe_file_tmp.exists()) {
                            PCPE_ACT_I.pcpe_file_tmp.delete();
                        }
                        if (pcpe_file_tmp.isFile()) {
                            pcpe_file_tmp.delete();
                        }
                        File deletetempinputvideo = new File(PCPE_ACT_I.pcpe_str_crate_temp_Input_Video + "/inputvideo.mp4");
                        if (deletetempinputvideo.isFile()) {
                            deletetempinputvideo.delete();
                        }
                        // Stored in PCPE_ACT_I before PCPE_ACT_O is opened.
                        PCPE_ACT_I.pcpe_str_file_path = Savepath;
                        PCPE_ACT_I.pcpe_bollean_for_creation = false;
                        Intent i = new Intent(PCPE_ACT_S.this, PCPE_ACT_O.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        showInterstitial();
                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                // Ignored while another command is running
            }
        }

    }

    /**
     * Saves the selected video
     **/
    public void saveSelected() {
        try {
            ffmpeg = FFmpeg.getInstance(this);
            // Step one copies the selected range into temp.mp4; step two, started from onFinish
            // whatever the outcome, pairs it with the audio at pcpe_str_path into a date-time
            // named file.
            ffmpeg.execute(new String[]{"-i", pcpe_str_source_video, "-ss", pcpe_str_range_start, "-codec", "copy", "-t", pcpe_str_range_length, PCPE_ACT_I.pcpe_file_tmp.toString()}, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    pcpe_progress_dialog.setMessage("Please Wait");
                    pcpe_progress_dialog.setCancelable(false);
                    pcpe_progress_dialog.setCanceledOnTouchOutside(false);
                    pcpe_progress_dialog.show();
                }

                @Override
                public void onProgress(String message) {
                }

                @SuppressLint("ShowToast")
                @Override
                public void onFailure(String message) {
                    Toast.makeText(PCPE_ACT_S.this, "fail", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String message) {
                }

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onFinish() {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
                    String currentDateandTime = sdf.format(new Date());
                    String filenamess = currentDateandTime + ".mp4";
                    String Savepath = PCPE_ACT_I.pcpe_str_save_video_path + "/" + filenamess;
                    // The screen's source now points to temp.mp4, and stays so for any later save.
                    pcpe_str_source_video = PCPE_ACT_I.pcpe_file_tmp.toString();
                    pcpe_progress_dialog = new ProgressDialog(PCPE_ACT_S.this);
                    try {
                        ffmpeg.execute(new String[]{"-i", pcpe_str_source_video, "-i", pcpe_str_path, "-map", "0:0", "-map", "1:0", "-acodec", "copy", "-vcodec", "copy", "-shortest", Savepath}, new MergeCleanupHandler());
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        // Ignored while another command is running
                    }
                }

                // Only closes the dialog the field holds and deletes temp.mp4 when the merge ends.
                class MergeCleanupHandler extends ExecuteBinaryResponseHandler {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(String message) {
                    }

                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onSuccess(String message) {
                    }

                    @Override
                    public void onFinish() {
                        pcpe_progress_dialog.dismiss();
                        PCPE_ACT_I.pcpe_file_tmp.delete();
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Ignored while another command is running
        }
    }

    /**
     * Create Directory
     **/
    public static boolean createDirIfNotExists(String path) {
        // Returns true in every case, including when mkdirs fails.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 20 matches the one used by AddMusicClick.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            pcpe_str_picked_music = data.getStringExtra("path");
            pcpe_boolean_music_added = true;
            pcpe_lin_music_mute.setVisibility(View.INVISIBLE);
            // getInit must run before the name is shown, since it looks up pcpe_txt_music_name and
            // the music seek bar.
            getInit();
            // Keeps the text after the last slash, so /a/b/song.mp3 is shown as song.mp3.
            pcpe_str_music_name = pcpe_str_picked_music.substring(pcpe_str_picked_music.lastIndexOf("/") + 1);
            pcpe_txt_music_name.setText(pcpe_str_music_name);
            pcpe_rel_music_control.setVisibility(View.VISIBLE);
            pcpe_str_path = pcpe_str_picked_music;
        }
    }

    /**
     * Music completion: pauses the video too, so both stop when the track ends.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (pcpe_video_view_player.isPlaying()) {
            pcpe_video_view_player.pause();
        }
    }

    /**
     * Init Audio
     **/
    @SuppressLint("ShowToast")
    private void initAudio() {
        // Routes the volume keys to the music stream, then builds and starts a player from
        // pcpe_str_path1; if it cannot be created the screen closes with a toast.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        pcpe_MP = MediaPlayer.create(PCPE_ACT_S.this, Uri.fromFile(new File(pcpe_str_path1)));
        if (pcpe_MP != null) {
            pcpe_MP.setOnCompletionListener(PCPE_ACT_S.this);
            pcpe_MP.start();

        } else {
            PCPE_ACT_S.this.finish();
            Toast.makeText(PCPE_ACT_S.this, "Corrupted File", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * get Init
     **/
    @SuppressLint("ShowToast")
    public void getInit() {
        // Looks up the music views, builds the player from the picked path and sizes the seek bar
        // to the track. MediaPlayer.create gives null for a file it cannot open, and then the
        // screen closes with a toast.
        pcpe_seekbar_music = (SeekBar) findViewById(R.id.pcpe_seek_barmusic);
        pcpe_txt_music_name = (TextView) findViewById(R.id.pcpe_txt_music_name1);
        pcpe_MP = MediaPlayer.create(PCPE_ACT_S.this, Uri.fromFile(new File(pcpe_str_picked_music)));
        if (pcpe_MP != null) {
            pcpe_MP.setOnCompletionListener(PCPE_ACT_S.this);
        } else {
            PCPE_ACT_S.this.finish();
            Toast.makeText(PCPE_ACT_S.this, "Corrupted File", Toast.LENGTH_SHORT).show();
            return;
        }
        // For a 180000 ms track the bar spans 0 to 180000; dragging it to 30000 seeks there, sets
        // the music start to 30000 and shows 00:00:30.
        pcpe_seekbar_music.setMax(pcpe_MP.getDuration());
        pcpe_seekbar_music.setProgress(0);
        pcpe_seekbar_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This restarts the video progress loop, not a music loop; if that loop is already
            // running, each call adds another pcpe_run_progress chain.
            public void onStopTrackingTouch(SeekBar seekBar) {
                // updating play after dragging seekbar
                updateProgressBar();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                pcpe_handler_music.removeCallbacks(pcpe_run_music);
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // seek the music to the chosen start position
                pcpe_MP.seekTo(progress);
                // This start is read by play, where each start and pause seeks the music here, and
                // by both music saves as their -ss value.
                pcpe_int_music_start = progress;
                pcpe_txt_music_position.setText(convert(pcpe_MP.getCurrentPosition()));
            }
        });
    }

    /**
     * With pcpe_run_music_seek it forms a 100 ms loop: the runnable calls this method, which sets
     * the bar from the music position and reposts the runnable.
     */
    public void updateMusicSeekBar() {
        pcpe_seekbar_music.setProgress(pcpe_MP.getCurrentPosition());
        pcpe_handler_music.postDelayed(pcpe_run_music_seek, 100);
    }

    /**
     * Keeps the music seek bar in step with playback
     **/
    private Runnable pcpe_run_music_seek = new Runnable() {
        public void run() {
            updateMusicSeekBar();
        }
    };

    /**
     * Stops the progress loop so it no longer touches views, and releases the music player. The
     * video is paused here only when music was playing.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        pcpe_handler_progress.removeCallbacks(pcpe_run_progress);
        if (pcpe_MP != null) {
            if (pcpe_MP.isPlaying()) {
                pcpe_MP.pause();
                if (pcpe_video_view_player.isPlaying()) {
                    pcpe_video_view_player.pause();
                }
            }
            pcpe_MP.release();
        }
    }

    /**
     * Leaving the screen pauses the music, and the video with it, only while music is playing.
     */
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        if (pcpe_MP != null) {
            if (pcpe_MP.isPlaying()) {
                pcpe_MP.pause();
                if (pcpe_video_view_player.isPlaying()) {
                    pcpe_video_view_player.pause();
                }
            }
        }
    }

    /**
     * On return the play button is reset to the image it shows when paused.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onRestart() {
        super.onRestart();
        pcpe_img_btn_play.setBackground(getResources().getDrawable(R.drawable.pcpe_img_25));
    }

    /**
     * Shows the interstitial if one is loaded; otherwise starts a load for the next chance.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }

    /**
     * Loads only when nothing is loaded; onAdClosed calls this again so a fresh ad is ready after
     * each showing.
     */
    private void requestNewInterstitial() {
        if (!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .tagForChildDirectedTreatment(true)
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Resumes the banner that onPause paused.
     */
    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }
}
