/*
 * Builds a two-level video picker on one ListView. onCreate groups the MediaStore video rows into
 * pcpe_map_albums by bucket and makes one Album per bucket. onItemClick and onBackPressed swap the
 * ListView between the album and video adapters, and the adapter currently set tells which level
 * is showing. FFmpeg comes from an object graph built on PCPE_ACT_F, and its binary is loaded in
 * onCreate before any pick. A picked video goes through an ffmpeg run, and only that run's success
 * opens PCPE_ACT_S.
 */
package audio.video.mixer.cutter.editor.com.pcpe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import dagger.ObjectGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import my.album.Album;
import my.album.MediaItem;
import my.data.list.AlbumAdapter;
import my.data.list.MediaAdapter;
import my.media.MediaType;

/**
 * Video picker: the video albums, then a tapped album's videos (Back returns to the albums). A
 * tapped video is copied to PCPE_ACT_I.pcpe_str_crate_temp_Input_Video/inputvideo.mp4, which
 * PCPE_ACT_S then edits.
 */
public class PCPE_ACT_T extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Null until the inject call in onCreate fills it.
     */
    @Inject
    FFmpeg ffmpeg;
    private ListView pcpe_list;
    private AlbumAdapter pcpe_adapter_albums;
    private MediaAdapter pcpe_adapter_videos;
    /**
     * Each bucket's videos, in the order the albums are listed.
     */
    private final Map<String, List<MediaItem>> pcpe_map_albums = new LinkedHashMap<>();
    private ProgressDialog pcpe_progress_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pape_file_avm_2);
        // Must come before loadBinary, which uses the injected field.
        ObjectGraph.create(new PCPE_ACT_F(this)).inject(this);
        try {
            // The plain handler ignores the load result. On an unsupported device the exception is
            // only logged.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler());
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
        pcpe_progress_dialog = new ProgressDialog(this);

        // Values are read by index in this projection order: 0 bucket, 1 path, 2 title, 3 date
        // taken.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_display_name", "_data", "title", "datetaken"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucket = cursor.getString(0);
                // A bucket's first row creates its list, so every list holds at least one item,
                // which the get(0) below relies on.
                List<MediaItem> videos = pcpe_map_albums.get(bucket);
                if (videos == null) {
                    videos = new ArrayList<>();
                    pcpe_map_albums.put(bucket, videos);
                }
                videos.add(new MediaItem(cursor.getString(2), cursor.getString(1), cursor.getLong(3), MediaType.VIDEO));
            }
            cursor.close();
        }
        List<Album> albums = new ArrayList<>();
        for (Map.Entry<String, List<MediaItem>> album : pcpe_map_albums.entrySet()) {
            // The thumbnail path is the first video of the bucket in cursor order, and the count
            // is that list's size.
            albums.add(new Album(album.getKey(), album.getValue().get(0).getPath(), album.getValue().size()));
        }
        pcpe_adapter_albums = new AlbumAdapter(this);
        pcpe_adapter_albums.setData(albums);
        pcpe_adapter_videos = new MediaAdapter(this);
        pcpe_list = (ListView) findViewById(R.id.pcpe_list);
        pcpe_list.setAdapter(pcpe_adapter_albums);
        pcpe_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The level is told by comparing identity with the current adapter: albums open their
        // video list, videos start the copy.
        if (pcpe_list.getAdapter() == pcpe_adapter_albums) {
            // MediaAdapter.setData sorts this map list in place, newest first.
            pcpe_adapter_videos.setData(pcpe_map_albums.get(pcpe_adapter_albums.getItem(position).getBucketName()));
            pcpe_list.setAdapter(pcpe_adapter_videos);
        } else {
            copyInputVideo(pcpe_adapter_videos.getItem(position).getPath());
        }
    }

    @Override
    public void onBackPressed() {
        // On the video level, Back only returns to the albums. The activity closes only from the
        // album level.
        if (pcpe_list.getAdapter() == pcpe_adapter_videos) {
            pcpe_list.setAdapter(pcpe_adapter_albums);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Copies the streams of the video, without re-encoding, to the input file of PCPE_ACT_S and
     * opens that screen once ffmpeg has succeeded.
     */
    private void copyInputVideo(String path) {
        // The output directory must exist before ffmpeg writes into it.
        PCPE_ACT_D.createDirIfNotExists(PCPE_ACT_I.pcpe_str_crate_temp_Input_Video);
        try {
            // -y overwrites the previous inputvideo.mp4 without a prompt, so each pick replaces
            // the last one.
            ffmpeg.execute(new String[]{"-y", "-i", path, "-codec", "copy",
                    PCPE_ACT_I.pcpe_str_crate_temp_Input_Video + "/inputvideo.mp4"}, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    pcpe_progress_dialog.setMessage("Please Wait");
                    // Not cancelable while the copy runs. onFinish dismisses it after both success
                    // and failure.
                    pcpe_progress_dialog.setCancelable(false);
                    pcpe_progress_dialog.show();
                }

                @Override
                public void onSuccess(String message) {
                    // Set before PCPE_ACT_S starts so that it finds the copied file's name.
                    PCPE_ACT_I.pcpe_str_name_video = "inputvideo.mp4";
                    startActivity(new Intent(PCPE_ACT_T.this, PCPE_ACT_S.class));
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(PCPE_ACT_T.this, "fail", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    pcpe_progress_dialog.dismiss();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If a command is still running, the pick is dropped and only logged, and no dialog
            // appears.
            e.printStackTrace();
        }
    }
}
