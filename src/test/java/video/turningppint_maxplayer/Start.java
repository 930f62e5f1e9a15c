package video.turningppint_maxplayer;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The README's start command: scans the video files under the folder -Dvideos names into the media
 * store stand-in, starts Main_Activity and prints each screen's title and rows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends GalleryFixture {

    @Test
    public void run() throws Exception {
        try (Stream<java.nio.file.Path> files = Files.walk(Paths.get(System.getProperty("videos")))) {
            files.filter(Files::isRegularFile).forEach(file -> scan(file.toFile()));
        }
        open("");
        ListView albumList = activity.findViewById(R.id.albumList);
        List<String> albums = new ArrayList<>();
        for (int i = 0; i < albumList.getCount(); i++) {
            albums.add((String) albumList.getItemAtPosition(i));
        }
        System.out.println(activity.getSupportActionBar().getTitle() + ": " + albums);
        for (String album : albums) {
            open(album);
            System.out.println(activity.getSupportActionBar().getTitle() + ": " + (noDataShown() ? "no videos" : rows()));
        }
    }
}
