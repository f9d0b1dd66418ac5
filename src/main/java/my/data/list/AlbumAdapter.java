/*
 * Binds Album items into list rows that show the bucket name, a video thumbnail decoded from the
 * album's data path, and the total count. A row layout is inflated only when no recycled view is
 * passed in. Its three child views are cached in a ViewHolder stored as the view's tag, so
 * recycled rows skip the findViewById lookups. Items come from the inherited getItem.
 */
package my.data.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.video.mixer.cutter.editor.com.pcpe.R;

import my.album.Album;

public class AlbumAdapter extends DataAdapter<Album> {

	private Context mContext;

	public AlbumAdapter(Context context) {
		mContext = context;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			viewHolder = new ViewHolder();
			convertView = vi.inflate(R.layout.pape_file_avm_11, null);
			viewHolder.albumName = (TextView) convertView
					.findViewById(R.id.pcpe_manyname_here1);
			viewHolder.albumCount = (TextView) convertView
					.findViewById(R.id.pcpe_manyname_here2);
			viewHolder.imgthums = (ImageView) convertView
					.findViewById(R.id.pcpe_img_thumbs);

		} else {

			// A recycled view always carries a holder, because setTag runs at the end of every
			// bind, including the one that inflated it.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Album galleryPhotoAlbum = getItem(position);
		viewHolder.albumName.setText(galleryPhotoAlbum.getBucketName());
		// The thumbnail is decoded from the path on each bind, in the calling thread; a null path
		// or a failed decode shows the empty image, not a recycled row's thumbnail.
		viewHolder.imgthums.setImageResource(R.drawable.ic_empty);
		if (galleryPhotoAlbum.getData() != null) {
			Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(
					galleryPhotoAlbum.getData(),
					MediaStore.Video.Thumbnails.MINI_KIND);

			if (bmThumbnail != null) {
				viewHolder.imgthums.setImageBitmap(bmThumbnail);
			}
		}
		// String.valueOf keeps the count from being passed to setText(int), which would treat it
		// as a string resource id.
		viewHolder.albumCount.setText(String.valueOf(galleryPhotoAlbum
				.getTotalCount()));

		// This is what attaches the holder to a freshly inflated row; for a recycled row it only
		// re-sets the same holder.
		convertView.setTag(viewHolder);
		return convertView;
	}

	private class ViewHolder {
		private TextView albumName;
		private TextView albumCount;
		private ImageView imgthums;
	}

}
