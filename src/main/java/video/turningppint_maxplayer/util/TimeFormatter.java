/*
 * Splits milliseconds into whole hours, minutes and seconds and drops the leftover milliseconds.
 */
package video.turningppint_maxplayer.util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Milliseconds as a clock text: 83000 gives "01:23", 3723000 gives "1:02:03".
     */
    public static String toFormattedTime(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        // This gives the minutes within the hour: 3723 s is 62 minutes, and % 60 leaves 2.
        int minutes = seconds / 60 % 60;
        seconds %= 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
