/*
 * Binds MediaItem entries into list rows that show the title, file size, last-modified date and
 * time, and a thumbnail with a duration filled by ThumbnailLoader tasks. setData sorts the items
 * by their natural order before passing them to DataAdapter. While isFirstTime is true, each bind
 * starts a loader and records it in tasks. After setFirstTime(false), each bind cancels and
 * forgets every recorded loader and hides the duration view instead. The readableFileSize and
 * timeconvert helpers format the numbers shown in a row.
 */
package my.data.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.video.mixer.cutter.editor.com.pcpe.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import my.album.MediaItem;
import my.media.ThumbnailLoader;

public class MediaAdapter extends DataAdapter<MediaItem> {
	private static final String TAG = MediaAdapter.class.getSimpleName();
	public static String filePath;
	public static String d = "v";
	private Context mContext;
	private boolean isFirstTime;
	private Set<ThumbnailLoader> tasks;

	public MediaAdapter(Context c) {
		mContext = c;
		isFirstTime = true;
		tasks = new HashSet<ThumbnailLoader>();
	}

	/**
	 * Passing false makes later binds stop loading thumbnails and cancel any loaders started so
	 * far.
	 */
	public void setFirstTime(boolean isFirstTime) {
		this.isFirstTime = isFirstTime;
	}

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			viewHolder = new ViewHolder();
			viewHolder.position = position;
			convertView = vi.inflate(R.layout.pape_file_avm_7, null);
			viewHolder.imgThumb = (ImageView) convertView
					.findViewById(R.id.pcpe_imgtone);
			viewHolder.videoDuration = (TextView) convertView
					.findViewById(R.id.pcpe_txt_duration1);
			viewHolder.titles = (TextView) convertView
					.findViewById(R.id.pcpe_txt_title);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.pcpe_txt_date);
			viewHolder.size = (TextView) convertView
					.findViewById(R.id.pcpe_txt_size1);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.pcpe_txt_time);
			

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		 // The placeholder is set on every bind, so a recycled row shows no stale thumbnail from
		 // its previous item before any new loader result.
		 viewHolder.imgThumb.setImageResource(R.drawable.ic_empty);
		 viewHolder.object = getItem(position);
		 convertView.setTag(viewHolder);
		 viewHolder.titles.setText(""+viewHolder.object.getTitle());
		 // File.length returns 0 for a missing file, so such a row shows a size of "0".
		 File file = new File(viewHolder.object.getPath());
		 viewHolder.size.setText(readableFileSize(file.length()));
		 viewHolder.time.setText(timeconvert(viewHolder.object.
				 getMediaTakenDateMillis()));
		 Date lastModDate = new Date(file.lastModified());
		 String datee=new SimpleDateFormat("MMMM dd, yyyy").
	        		format(lastModDate);
		 String timess=new SimpleDateFormat("hh:mm aaa").format(lastModDate);
	    // The time view ends up showing the file's last-modified clock time, for example "03:07
	    // PM", replacing the value from timeconvert.
	    viewHolder.time.setText(timess);
	    viewHolder.date.setText(datee);
		if (isFirstTime) {

			ThumbnailLoader processGalleryFile = new ThumbnailLoader(
					viewHolder.imgThumb, viewHolder.videoDuration,
					viewHolder.object.getPath(),
					viewHolder.object.getMediaType());
			if (tasks == null)
				tasks = new HashSet<ThumbnailLoader>();

			if (!tasks.contains(processGalleryFile)) {
				try {
					processGalleryFile.execute();
					// The loader is added only after execute returns without throwing, so a loader
					// that failed to start is never handed to cancelAll.
					tasks.add(processGalleryFile);

				} catch (Exception e) {
				}
			}
		} else {
			try {
				cancelAll();
			} catch (Exception e) {

			}
			// INVISIBLE keeps the duration view's space in the layout while hiding it.
			viewHolder.videoDuration.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView imgThumb;
		public TextView videoDuration;
		public int position;
		public MediaItem object;
		public TextView titles;
		public TextView size;
		public TextView date;
		public TextView time;

	}

	@Override
	public void setData(List<MediaItem> data) {
		if (data != null) {
			// The caller's list is sorted in place; a null list skips sorting and is passed on as
			// is.
			Collections.sort(data);
		}
		super.setData(data);
	}

	public void cancelAll() throws Exception {
		Iterator<ThumbnailLoader> iterator = tasks.iterator();
		while (iterator.hasNext()) {
			final ThumbnailLoader thread = iterator.next();
			thread.cancel(true);
			// Removing through the iterator avoids a ConcurrentModificationException and leaves
			// tasks empty once the loop ends.
			iterator.remove();
		}
	}
	  public static String readableFileSize(long size) {
	        if(size <= 0) return "0";
	        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
	        // digitGroups is the whole power of 1024 in the size. For 1536 bytes it is
	        // floor(1.058) = 1, giving 1536/1024 = "1.5 KB". For 1023 bytes it is 0, giving "1,023
	        // B".
	        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
	        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	    }
	    @SuppressLint({ "NewApi", "DefaultLocale" }) 
		public String timeconvert(long milliseconds){
	    	
	    	 // The hour field wraps at 24. For example, 3,723,000 ms gives 1 h, 62 % 60 = 2 min
	    	 // and 3723 % 60 = 3 s, formatted as "01:02:03", while 25 hours shows as "01".
	    	 int hrs = (int) TimeUnit.MILLISECONDS.toHours(milliseconds) % 24;
	         int min = (int) TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
	         int sec = (int) TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
	         return String.format("%02d:%02d:%02d", hrs,min,sec);
	    }
}
