package video.turningppint_maxplayer.model;

/**
 * One row of the gallery: a video, or an ad placeholder when isAd is set.
 */
public class VideoDetailsModel {
    public boolean isAd;
    public String title;
    public String path;
    /** Milliseconds as text, or null when unknown. */
    public String duration;
    /** Bytes as text. */
    public String size;
    public String thumbnailPath;
}
