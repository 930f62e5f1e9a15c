/*
 * Finds a video's thumbnail file by matching VIDEO_ID in MediaStore's video thumbnails table and
 * taking the DATA column of the first match.
 */
package video.turningppint_maxplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class ThumbnailPathResolver {

    /**
     * The file of the video's thumbnail, or "" when MediaStore holds none.
     */
    public static String getVideoMediaThumbnailsPathByID(Context context, long videoId) {
        String path = "";
        Cursor cur = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Thumbnails.DATA }, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                new String[] { "" + videoId }, null);
        if (cur != null) {
            // No matching row, or a null column, leaves path at its initial value.
            if (cur.moveToFirst() && cur.getString(0) != null) {
                path = cur.getString(0);
            }
            cur.close();
        }
        return path;
    }
}
