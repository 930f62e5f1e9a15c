/*
 * Copies the title, file path, duration and size from the row the given cursor is on into a new
 * VideoDetailsModel, together with the thumbnail path passed in; the cursor is neither moved nor
 * closed, so the caller owns its position and lifetime.
 */
package video.turningppint_maxplayer.media;

import android.database.Cursor;
import android.provider.MediaStore;

import video.turningppint_maxplayer.model.VideoDetailsModel;

public class VideoDetailsParser {

    /**
     * Reads the cursor's current video row; size and duration stay the row's numeric text.
     */
    public static VideoDetailsModel getVideoDetailsModel(Cursor cur, String thumbnailPath) {
        VideoDetailsModel model = new VideoDetailsModel();
        model.title = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.TITLE));
        model.path = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
        model.duration = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DURATION));
        model.size = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.SIZE));
        model.thumbnailPath = thumbnailPath;
        return model;
    }
}
