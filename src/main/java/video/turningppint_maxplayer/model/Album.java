package video.turningppint_maxplayer.model;

import java.io.Serializable;

/**
 * One video album: a MediaStore bucket.
 */
public class Album implements Serializable {
    public long bucketid;
    public String bucketname;
}
