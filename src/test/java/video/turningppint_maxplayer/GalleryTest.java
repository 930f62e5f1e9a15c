/*
 * Robolectric tests of the album list and gallery, built on GalleryFixture. Each test writes MP4
 * files of known duration into album folders, scans them into MediaStoreProvider, opens an album
 * through Main_Activity and checks the rendered rows, each read as "ad" or as name, size and
 * duration. The tests cover album listing, search, refresh, tapping to play and the up button.
 */
package video.turningppint_maxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends GalleryFixture {

    @Test
    public void startListsAlbumsAndOpensOne() throws Exception {
        // Three videos in two folders should give two albums.
        video("Holiday", "beach.mp4", 65);
        video("Holiday", "boat_trip.mp4", 3723);
        video("Clips", "cat.mp4", 5);
        open("Holiday");

        ListView albums = activity.findViewById(R.id.albumList);
        assertEquals(2, albums.getCount());
        // Once the gallery is stacked, the back-stack listener hides the album list.
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals("Holiday", activity.getSupportActionBar().getTitle());
        // Row 0 is the ad row. The 1,300,000 bytes over 1,048,576 give 1.24 MB, 65 s gives 01:05
        // and 3723 s gives 1:02:03.
        assertEquals(Arrays.asList("ad", "beach.mp4 1.24 MB 01:05", "boat_trip.mp4 1.24 MB 1:02:03"), rows());
    }

    @Test
    public void searchBoxFiltersByTitlePieces() throws Exception {
        video("Holiday", "beach.mp4", 65);
        video("Holiday", "boat_trip.mp4", 10);
        video("Holiday", "sea-view clip.mp4", 10);
        open("Holiday");
        EditText searchBox = activity.findViewById(R.id.search_src_text);

        searchBox.setText("trip");
        // With a filter set, the rows have no ad row, and only boat_trip contains "trip".
        assertEquals(Collections.singletonList("boat_trip.mp4 1.24 MB 00:10"), rows());
        searchBox.setText("VIEW");
        // "VIEW" still matches sea-view, so the match ignores case.
        assertEquals(Collections.singletonList("sea-view clip.mp4 1.24 MB 00:10"), rows());
        searchBox.setText("");
        // An empty filter brings back the ad row plus all three videos.
        assertEquals(4, rows().size());
        searchBox.setText("zzz");
        // A filter that matches nothing shows the no-data text.
        assertTrue(noDataShown());
    }

    @Test
    public void refreshMenuItemReloads() throws Exception {
        File beach = video("Holiday", "beach.mp4", 65);
        open("Holiday");
        // This file is scanned after the album opened, so only the refresh can list it.
        File sunset = video("Holiday", "sunset.mp4", 5);
        activity.findViewById(R.id.refresh).performClick();
        assertEquals(Arrays.asList("ad", "beach.mp4 1.24 MB 01:05", "sunset.mp4 1.24 MB 00:05"), rows());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtils.CheckNet returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (File file : new File[] { beach, sunset }) {
            file.delete();
            // Rescanning a deleted path drops its row from the store.
            scan(file);
        }
        activity.findViewById(R.id.refresh).performClick();
        // With no network and no videos left, the refresh shows the no-data text.
        assertTrue(noDataShown());
    }

    @Test
    public void tapPlaysTheRowUnlessSelecting() throws Exception {
        video("Holiday", "beach.mp4", 65);
        File boat = video("Holiday", "boat.mp4", 10);
        open("Holiday");

        // Row 2 is boat.mp4 because row 0 is the ad row.
        row(2).findViewById(R.id.itemOfAlbum).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The extra carries the list position, which counts the ad row.
        assertEquals(2, intent.getIntExtra("songpostion", -1));
        Player_Display_Activity player = Robolectric.buildActivity(Player_Display_Activity.class, intent).setup().get();
        // The player's VideoView is the only child of its content view.
        VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(boat.getPath(), shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());

        longPress(1);
        // While a row is long-pressed, a tap starts nothing.
        row(2).findViewById(R.id.itemOfAlbum).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upButtonReturnsToAlbums() throws Exception {
        video("Holiday", "beach.mp4", 65);
        open("Holiday");
        // The home item should pop the gallery, and idle runs the pending pop.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.albumList).getVisibility());
    }
}
