/*
 * Plays one video full screen: a VideoView made in code becomes the whole content, takes its path
 * from the intent extra and starts at PlaybackState.current, a static shared across screens that
 * is 0 unless set.
 */
package video.turningppint_maxplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import video.turningppint_maxplayer.util.PlaybackState;

/**
 * Plays the file named by the extra "videofilename", from PlaybackState.current.
 */
public class Player_Display_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoPath(getIntent().getStringExtra("videofilename"));
        videoView.seekTo(PlaybackState.current);
        videoView.start();
    }
}
