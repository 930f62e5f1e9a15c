/*
 * Lists the device's video albums and opens one in a gallery fragment. onCreate reads the bucket
 * id and name of every video from MediaStore, keeps one Album per bucket and shows their names. A
 * tap serializes that Album into a VideoGalleryFragment pushed onto the back stack over the list.
 * A back-stack listener hides the list while a gallery is stacked and resets the title and up
 * button when the stack empties. Search text and the back key reach only a gallery whose view
 * exists, and back first ends a long-press selection, read from the static bln_longpressed flag.
 */
package video.turningppint_maxplayer;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;

import video.turningppint_maxplayer.model.Album;

/**
 * The start: lists the video albums (MediaStore buckets); a tap opens the album's gallery.
 */
public class Main_Activity extends AppCompatActivity {
    ListView albumList;
    /**
     * Kept parallel to the adapter's names: index i of both lists is the same bucket, which the
     * click listener relies on.
     */
    ArrayList<Album> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        albumList = findViewById(R.id.albumList);

        ArrayList<String> names = new ArrayList<>();
        HashSet<Long> bucketIds = new HashSet<>();
        // There is one row per video, sorted by bucket name, so a bucket repeats once per video it
        // holds; Holiday with two videos and Clips with one gives Clips, Holiday, Holiday.
        Cursor cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME },
                null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        while (cur.moveToNext()) {
            // add is false for a bucket already seen, so only the first row of each bucket makes
            // an Album; the example above ends with two albums.
            if (bucketIds.add(cur.getLong(0))) {
                Album album = new Album();
                album.bucketid = cur.getLong(0);
                album.bucketname = cur.getString(1);
                albums.add(album);
                names.add(album.bucketname);
            }
        }
        cur.close();
        albumList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));

        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("album", albums.get(position));
                VideoGalleryFragment fragment = new VideoGalleryFragment();
                fragment.setArguments(bundle);
                // add rather than replace leaves the album list in place under the gallery, and
                // the back-stack entry lets back pop the gallery, which fires the listener below.
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment)
                        .addToBackStack(getString(R.string.title_fragment_gallary)).commit();
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Zero entries means no gallery is stacked.
                boolean atAlbums = getSupportFragmentManager().getBackStackEntryCount() == 0;
                albumList.setVisibility(atAlbums ? View.VISIBLE : View.GONE);
                if (atAlbums) {
                    setTitle(R.string.app_name);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The filter is applied on each keystroke; with no gallery shown the text is
                // ignored.
                VideoGalleryFragment gallery = shownGallery();
                if (gallery != null) {
                    gallery.SetSearchFilter(newText);
                }
                return true;
            }
        });
        return true;
    }

    /**
     * While a long-press selection is active, back leaves the selection instead of the screen.
     */
    @Override
    public void onBackPressed() {
        VideoGalleryFragment gallery = shownGallery();
        // In this branch the gallery stays on the back stack.
        if (gallery != null && VideoGalleryFragment.bln_longpressed) {
            gallery.removeSelect();
        } else {
            super.onBackPressed();
        }
    }

    private VideoGalleryFragment shownGallery() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // getView is null before the fragment has made its view or after that view is destroyed,
        // so callers never touch a gallery without views; instanceof is false for null.
        return fragment instanceof VideoGalleryFragment && fragment.getView() != null ? (VideoGalleryFragment) fragment : null;
    }
}
