package video.turningppint_maxplayer.util;

/**
 * Where the player starts, in milliseconds, and whether a position was kept.
 */
public class PlaybackState {
    public static int current;
    public static boolean check;
}
