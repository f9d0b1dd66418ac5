package my.album;

import my.media.MediaType;

/**
 * One media file of an album. The natural order is newest first, by the date it was taken.
 */
public class MediaItem implements Comparable<MediaItem> {
	private final String title;
	private final String path;
	private final long mediaTakenDateMillis;
	private final MediaType mediaType;

	public MediaItem(String title, String path, long mediaTakenDateMillis, MediaType mediaType) {
		this.title = title;
		this.path = path;
		this.mediaTakenDateMillis = mediaTakenDateMillis;
		this.mediaType = mediaType;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public long getMediaTakenDateMillis() {
		return mediaTakenDateMillis;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	@Override
	public int compareTo(MediaItem other) {
		return Long.compare(other.mediaTakenDateMillis, mediaTakenDateMillis);
	}
}
