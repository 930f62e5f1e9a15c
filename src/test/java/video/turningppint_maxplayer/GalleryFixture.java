package video.turningppint_maxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaScannerConnection;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.MediaStoreProvider;

/**
 * Runs Main_Activity on the media store stand-in, with videos made in a temporary folder.
 */
public abstract class GalleryFixture {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Main_Activity activity;

    @Before
    public void setUpMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        VideoGalleryFragment.bln_longpressed = false;
    }

    /** Writes and scans a 1,300,000-byte MP4 whose mvhd box gives the seconds. */
    File video(String album, String name, int seconds) throws IOException {
        File file = new File(tmp.getRoot(), album + "/" + name);
        file.getParentFile().mkdirs();
        ByteBuffer mp4 = ByteBuffer.allocate(1300000).putInt(16).put("ftypisom".getBytes()).putInt(0)
                .putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes())
                .putInt(0).putInt(0).putInt(0).putInt(600).putInt(seconds * 600);
        Files.write(file.toPath(), mp4.array());
        scan(file);
        return file;
    }

    static void scan(File file) {
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[] { file.getPath() }, null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts Main_Activity and taps the named album. */
    void open(String albumName) {
        activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        ListView albums = activity.findViewById(R.id.albumList);
        for (int i = 0; i < albums.getCount(); i++) {
            if (albums.getItemAtPosition(i).equals(albumName)) {
                albums.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /** The gallery's row at a position of the list shown. */
    View row(int position) {
        ListView list = activity.findViewById(R.id.PhoneImageGrid);
        return list.getAdapter().getView(position, null, list);
    }

    /** Long-presses the gallery's row at a position of the list shown; returns the row. */
    View longPress(int position) {
        View row = row(position);
        row.findViewById(R.id.itemOfAlbum).performLongClick();
        return row;
    }

    /** The gallery's rows: "ad", or file name, size and duration. */
    List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView list = activity.findViewById(R.id.PhoneImageGrid);
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(i);
            rows.add(row.findViewById(R.id.itemOfAlbum).getVisibility() != View.VISIBLE ? "ad"
                    : text(row, R.id.filename) + " " + text(row, R.id.filesize) + " " + text(row, R.id.fileduration));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    boolean noDataShown() {
        return activity.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE;
    }
}
