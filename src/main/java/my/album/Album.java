package my.album;

/**
 * One video album: its bucket name, the path of one of its videos for the thumbnail, and how
 * many videos it holds.
 */
public class Album {
	private final String bucketName;
	private final String data;
	private final int totalCount;

	public Album(String bucketName, String data, int totalCount) {
		this.bucketName = bucketName;
		this.data = data;
		this.totalCount = totalCount;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getData() {
		return data;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
