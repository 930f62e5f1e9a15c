package video.turningppint_maxplayer.util;

/**
 * The list position of the video last sent to the player.
 */
public class PlaybackPosition {
    public static int songpostion;
}
