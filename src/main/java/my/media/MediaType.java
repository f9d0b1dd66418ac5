package my.media;

/**
 * Different type of media files.
 * Video, Audio, Photo
 */
public enum MediaType {
    /**
     * The three kinds of media file an entry can hold.
     */
    VIDEO, PHOTO, AUDIO
}
