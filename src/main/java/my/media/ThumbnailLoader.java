/*
 * Reads a video file's duration and thumbnail on a background thread, then applies them to one
 * row's views on the main thread. doInBackground stores the formatted duration in a field and
 * returns the bitmap. onPostExecute runs after it, reads both, and changes a view only for a value
 * that is present. Media that is not video skips all reading, so neither view changes. Equality
 * and hashing use the image view's identity and the path, so hash-based collections treat two
 * loaders for the same view and file as one.
 */
package my.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Objects;

/**
 * Loads one row's video thumbnail and duration off the main thread, then shows them. Two loaders
 * are equal when they fill the same image view from the same file.
 */
public class ThumbnailLoader extends AsyncTask<Void, Void, Bitmap> {
	private final ImageView imageView;
	private final TextView durationView;
	private final String path;
	private final MediaType mediaType;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards; it
	 * stays null when no duration could be read.
	 */
	private String duration;

	public ThumbnailLoader(ImageView imageView, TextView durationView, String path, MediaType mediaType) {
		this.imageView = imageView;
		this.durationView = durationView;
		this.path = path;
		this.mediaType = mediaType;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// Returning null here also leaves duration null, so onPostExecute touches neither view.
		if (mediaType != MediaType.VIDEO) {
			return null;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// The value is milliseconds as a string, or null when the file has no such entry.
			String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (millis != null) {
				// Integer division drops the remainder: "65999" gives 65 seconds, shown as
				// "01:05"; a non-numeric value throws NumberFormatException, which the
				// RuntimeException catch below absorbs.
				duration = DateUtils.formatElapsedTime(Long.parseLong(millis) / 1000);
			}
		} catch (RuntimeException e) {
			// An unreadable file shows no duration.
		} finally {
			try {
				// Runs in finally so the retriever is released even when setDataSource throws on
				// an unreadable file.
				retriever.release();
			} catch (IOException e) {
				// Nothing left to free.
			}
		}
		// Built independently of the retriever, so a thumbnail can still appear when the duration
		// read failed, and this may return null when no frame can be had.
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
	}

	@Override
	protected void onPostExecute(Bitmap thumbnail) {
		// A null bitmap keeps whatever image the view already shows.
		if (thumbnail != null) {
			imageView.setImageBitmap(thumbnail);
		}
		// The duration view is made visible only here, so a row with no readable duration keeps
		// its earlier visibility.
		if (duration != null) {
			durationView.setText(duration);
			durationView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ThumbnailLoader)) {
			return false;
		}
		ThumbnailLoader other = (ThumbnailLoader) o;
		// The image view is compared by reference and the path by value; Objects.equals also
		// handles a null path on either side.
		return imageView == other.imageView && Objects.equals(path, other.path);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the two fields equals compares, so equal loaders always produce equal
		// hashes.
		return Objects.hash(imageView, path);
	}
}
