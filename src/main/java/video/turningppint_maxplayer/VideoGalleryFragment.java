/*
 * Lists the videos of one media-store bucket, passed in the arguments as an Album, in a
 * swipe-to-refresh list, with ad placeholder rows, a title search, and a long-press selection bar
 * for rename, delete, share and info. loadVideos queries the media store, rebuilds the static
 * mvc_list and installs a new VideoAdapter, while SetSearchFilter installs an adapter over a
 * filtered copy instead. A long press captures a row position, and every bar button indexes the
 * adapter's list with it. Rename and delete start media scans whose callbacks reload the list on
 * the UI thread. The static bln_longpressed flag blocks row clicks while selection is open.
 */
package video.turningppint_maxplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import video.turningppint_maxplayer.model.Album;
import video.turningppint_maxplayer.model.VideoDetailsModel;
import video.turningppint_maxplayer.util.NetworkUtils;
import video.turningppint_maxplayer.util.PlaybackPosition;
import video.turningppint_maxplayer.util.PlaybackState;
import video.turningppint_maxplayer.util.TimeFormatter;
import video.turningppint_maxplayer.media.ThumbnailPathResolver;
import video.turningppint_maxplayer.media.VideoDetailsParser;

public class VideoGalleryFragment extends Fragment implements AdapterView.OnItemLongClickListener {
    TextView noDataText;
    /**
     * Shared by every instance and replaced by a new list on each load. It holds ad placeholder
     * entries (isAd) mixed with videos, so its positions are row positions, not video counts.
     */
    public static ArrayList<VideoDetailsModel> mvc_list = new ArrayList<>();
    private VideoAdapter adapter;
    ListView listView;
    /**
     * Sized to the cursor's row count on every load, counting rows that the size check later
     * skips.
     */
    Bitmap[] thumbnails;
    private String title;

    /**
     * True while the selection bar is open. Row clicks are ignored until delete or removeSelect
     * sets it back to false.
     */
    public static boolean bln_longpressed = false;
    boolean[] thumbnailReady;
    private int itemCount;
    Menu menu;
    LinearLayout selectionBar;
    /**
     * Per-video flag used by filterVideos so that one video is added at most once, however many of
     * its title pieces match.
     */
    boolean matchFound = false;
    private Album album;
    ImageView editButton, deleteButton, shareButton, infoButton;
    /**
     * The result of the last non-empty search; it never contains ad placeholder rows.
     */
    ArrayList<VideoDetailsModel> filteredVideos = new ArrayList<>();
    ViewHolder viewHolder;
    /**
     * Reset to a new empty list each time getView inflates a new row.
     */
    public List<String> selection;
    File currentFile;
    /**
     * path, title, duration and size are copied from the chosen row by the info button and read by
     * InfoDialog.onCreate, so they must be set before the dialog is shown.
     */
    private String path;
    SwipeRefreshLayout refreshLayout;
    private String duration;
    private String size;

    /**
     * Converts bytes to megabytes and rounds to two decimals through Math.round, e.g. 5,767,168
     * bytes gives 5.5, then 550, then "5.5 MB". A missing file has length 0 and shows "0.0 MB".
     */
    private String formatFileSize(File file) {
        double bytes= file.length();
        double megabytes=bytes / 1024 /1024;
        double hundredths=Math.round(megabytes * 100);

        return hundredths / 100 + " MB";
    }

    /**
     * Prefix search over title pieces: the whole title plus its pieces split on spaces, hyphens
     * and underscores. For "Beach_Trip-final clip", splitting on '-' yields "final clip", so the
     * query "fin" matches. "rip" matches no piece, because only the start of each piece is
     * compared.
     */
    private ArrayList<VideoDetailsModel> filterVideos(ArrayList<VideoDetailsModel> videos, String filterText) {
        filterText = filterText.toLowerCase();
        ArrayList<VideoDetailsModel> filteredVideos = new ArrayList<>();

        for (VideoDetailsModel videoDetailsModel : videos) {
            // Ad placeholder rows have no title and never match.
            if (videoDetailsModel.isAd) {
                continue;
            }

            // Cleared per video; otherwise one match would stop every later video from being
            // added.
            matchFound = false;

            List<String> titleElements = new ArrayList<>(Arrays.asList(videoDetailsModel.title.toLowerCase().split(" ")));
            titleElements.addAll(Arrays.asList(videoDetailsModel.title.toLowerCase().split("-")));
            titleElements.addAll(Arrays.asList(videoDetailsModel.title.toLowerCase().split("_")));

            // The whole title goes first, so a query containing spaces or separators can still
            // match the start of the full title.
            titleElements.add(0, videoDetailsModel.title.toLowerCase());

            for (String element : titleElements) {
                // Pieces shorter than the query are skipped; substring would throw on them. The
                // cut prefix has the query's length, so contains works here as an equality test.
                if (element.length() >= filterText.length()) {
                    element = element.substring(0, filterText.length()).toLowerCase();
                    if (!matchFound && element.contains(filterText)) {
                        filteredVideos.add(videoDetailsModel);
                        matchFound = true;
                    }
                }
            }

        }

        return filteredVideos;
    }

    /**
     * Runs the query on the calling thread and needs album, which onCreateView reads from the
     * arguments. With the network up, an ad placeholder goes first and another before every fifth
     * kept video: eight videos give ad, v1–v4, ad, v5–v8, and nine add a further ad and v9. No ad
     * comes after the last video.
     */
    private void loadVideos() {

        mvc_list = new ArrayList<>();

        ContentResolver cr = getActivity().getContentResolver();

        // A null projection returns every column, so VideoDetailsParser can read whatever it needs
        // from each row.
        String[] projection = null;
        // The bucket id is passed as a string to fill the "?" in the selection.
        String[] selectionArg = { "" + album.bucketid };
        String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
        Cursor cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArg, null);
        int idColumn = cur.getColumnIndex(MediaStore.Video.Media._ID);
        int displayNameColumn = cur.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);

        Log.i("gallary", "doInBackground: " + displayNameColumn);
        itemCount = cur.getCount();
        thumbnails = new Bitmap[itemCount];
        thumbnailReady = new boolean[itemCount];

        int itemsFetched = 0;

        // placeholder entry for an ad slot at the top of the list
        if (NetworkUtils.CheckNet(getActivity())) {

            VideoDetailsModel videoDetailsModel = new VideoDetailsModel();
            videoDetailsModel.isAd = true;
            mvc_list.add(videoDetailsModel);
        }

        while (cur.moveToNext()) {

            // after every four videos, insert another ad placeholder
            if (itemsFetched == 4) {

                if (NetworkUtils.CheckNet(getActivity())) {

                    VideoDetailsModel videoDetailsModel = new VideoDetailsModel();
                    videoDetailsModel.isAd = true;
                    mvc_list.add(videoDetailsModel);

                }
                itemsFetched = 0;
            }

            // The _ID is read as int and widened to the long that the thumbnail calls take.
            long videoId = cur.getInt(idColumn);
            int pathColumn = cur.getColumnIndex(MediaStore.Video.Media.DATA);

            // The returned bitmap is not kept; rows decode the file at the path that
            // ThumbnailPathResolver gives.
            MediaStore.Video.Thumbnails.getThumbnail(cr, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
            cur.getString(pathColumn);

            // The parser reads the cursor's current row, so this call must stay inside the
            // moveToNext loop.
            VideoDetailsModel videoModel = VideoDetailsParser.getVideoDetailsModel(cur, ThumbnailPathResolver.getVideoMediaThumbnailsPathByID(getActivity(), videoId));

            // Rows whose size is "0" are dropped and do not advance the four-video count for ad
            // placement.
            if (!"0".equals(videoModel.size)) {
                mvc_list.add(videoModel);
                itemsFetched++;
            }

        }
        cur.close();

        // Ends the pull-to-refresh spinner when the load came from a swipe; other callers leave it
        // untouched.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // An ad placeholder counts here, so with the network up and no videos the list stays
        // visible and the no-data text stays hidden.
        if (mvc_list != null && mvc_list.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);
            // A new adapter each load; the selection buttons read adapter.videos, so they see the
            // list installed last.
            adapter = new VideoAdapter(mvc_list);
            listView.setAdapter(adapter);

        } else {
            refreshLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes every media-store video row whose DATA column equals the file's absolute path.
     */
    private void deleteMediaEntry(Context context, File file) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[] { file.getAbsolutePath() });
    }

    /**
     * The exponent is the floor of the log in the chosen base. With si, 1,500,000 gives log₁₀ 6.18
     * / 3, so exp 2, prefix "M", 1.5 and "1.5 MB". Without si, 2048 gives exp 1 and "2.0 KiB".
     * Values below the unit return plain bytes, e.g. "999 B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit)
            return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Restores the listener that onItemLongClick removes on entering selection mode.
     */
    private void registerLongClickListener() {
        listView.setOnItemLongClickListener(this);
    }

    /**
     * A non-empty query shows the matches, or the no-data text when none match. A null or empty
     * query restores the full mvc_list. After a search, the bar buttons index filteredVideos,
     * because they read the adapter installed here.
     */
    public void SetSearchFilter(String query) {

        if (query != null && !query.equals("")) {

            filteredVideos = filterVideos(mvc_list, query);

            if (filteredVideos != null && filteredVideos.size() > 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                adapter = new VideoAdapter(filteredVideos);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } else {

                refreshLayout.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);

            }
        } else if (mvc_list != null && mvc_list.size() > 0) {

            refreshLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);

            adapter = new VideoAdapter(mvc_list);
            listView.setAdapter(adapter);

        } else {

            refreshLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);

        }

    }

    public void addMedia(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Deletes depth-first, children before their directory, since File.delete does not remove a
     * non-empty directory. A plain file is simply deleted. The results of delete are ignored.
     */
    public void deleteDirectory(File file) {
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteDirectory(child);

        file.delete();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Views are bound before loadVideos runs, because loading writes to refreshLayout, noDataText
     * and listView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         View  view = inflater.inflate(R.layout.player_fragment_video_gallary, container, false);

        AdView adView = view.findViewById(R.id.adView);

        AdManager.loadBannerAds(adView);
        AdManager.loadInterstitialAds(getContext());
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // The album comes from the "album" serializable argument; its bucket name becomes the
            // action bar title.
            album = (Album) bundle.getSerializable("album");
            ((Main_Activity) getActivity()).getSupportActionBar().setTitle(album.bucketname);
        }  else {
            ((Main_Activity) getActivity()).getSupportActionBar().setTitle("Videos");
        }

        ((Main_Activity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        noDataText = view.findViewById(R.id.txtNoData);
        editButton = view.findViewById(R.id.imgedit);
        deleteButton = view.findViewById(R.id.imgdelete);
        shareButton = view.findViewById(R.id.imgshare);
        infoButton = view.findViewById(R.id.imginfo);
        listView = view.findViewById(R.id.PhoneImageGrid);
        selectionBar = view.findViewById(R.id.lay);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        listView.setOnItemLongClickListener(this);

        loadVideos();
        // A pull reloads from the media store; loadVideos ends the spinner itself.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        // Needed for onOptionsItemSelected to receive the home and refresh items.
        setHasOptionsMenu(true);
        return  view;
    }

    /**
     * Enters single-item selection mode. The list's long-click listener is removed so no second
     * selection can start until delete or removeSelect re-registers it. All four button handlers
     * capture this position and index the list shown (mvc_list, or filteredVideos while searching).
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        listView.setOnItemLongClickListener(null);
        bln_longpressed = true;


        // When called from a row's own long-click listener, this view is that row's parent, so the
        // parent is tinted.
        view.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.greySelect));

        selectionBar.setVisibility(View.VISIBLE);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                final EditText edittext = new EditText(getActivity());
                alertDialog.setMessage("Rename to");

                // Prefills the current title; the typed text becomes the whole new file name,
                // extension included.
                edittext.setText(adapter.videos.get(position).title);

                edittext.setSelectAllOnFocus(true);
                alertDialog.setView(edittext);
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newFilename = edittext.getText().toString();


                        String oPath = adapter.videos.get(position).path;
                        File oFile = new File(oPath);
                        // The new file stays in the old file's directory: everything before the
                        // last '/' of the old path.
                        String parentPath = oPath.substring(0, oPath.lastIndexOf('/'));
                        final File nFile = new File(parentPath + "/" + newFilename);
                        Log.i("xxxxx", "onClick: " + oPath);
                        Log.i("xxxxx", "onClick: " + parentPath + "/" + newFilename);



                        // On success the old media row is deleted and a scan of the new file is
                        // requested; on failure nothing changes.
                        boolean renamed = renameImageFile(getActivity().getApplicationContext(), oFile, nFile);
                        // Both paths are sent to the scanner whether or not the rename succeeded.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oFile)));
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(nFile)));


                        // Renaming leaves selection mode on; the bar stays open until delete or
                        // removeSelect closes it.
                        if (renamed) {

                            // The list reloads only after the new path has been scanned, so the
                            // renamed entry can be found in the query.
                            MediaScannerConnection.scanFile(getActivity(),
                                    new String[] { parentPath + "/" + newFilename }, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {

                                            // Scan callbacks come on another thread, and
                                            // loadVideos touches views.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadVideos();
                                                }
                                            });

                                        }
                                    });

                        } else {
                            Toast.makeText(getActivity(), "Try again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interstitial is loaded on each delete tap, before the confirmation dialog.
                AdManager.loadInterstitialAds(getContext());

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                    alertDialog.setMessage("This video will be deleted..");
                    alertDialog.setTitle("DELETE");

                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The position captured at long press indexes the current adapter's
                            // list, which may be the search results.
                            String dPath = adapter.videos.get(position).path;
                            Log.i("vx", "onClick: " + dPath);

                            File dFile = new File(dPath);

                            // For a plain video file, this deletes only that file.
                            deleteDirectory(dFile);

                            // mvc_list still holds the deleted entry here; it disappears only when
                            // the scan callback's loadVideos replaces the list. Rebuilding from
                            // mvc_list also drops any search filter.
                            if (mvc_list != null && mvc_list.size() > 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                adapter = new VideoAdapter(mvc_list);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } else {
                                loadVideos();
                            }
                            // Leaves selection mode: row clicks work again and a new long press
                            // can start a selection.
                            bln_longpressed = false;
                            selectionBar.setVisibility(View.GONE);
                            registerLongClickListener();

                            if (mvc_list != null && mvc_list.size() > 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                adapter = new VideoAdapter(mvc_list);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } else {
                                loadVideos();
                            }

                            // Scanning the now-missing path lets the media store drop its entry;
                            // the callback comes on another thread, so the reload is posted to the
                            // UI thread.
                            MediaScannerConnection.scanFile(getActivity(), new String[] { dPath }, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {

                                            Log.i("xxxxx", "deleted ");

                                            Log.i("xxxxx", "onScanCompleted:before " + mvc_list.size());

                                            Log.i("xxxxx", "onScanCompleted:after " + mvc_list.size());

                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadVideos();
                                                }
                                            });

                                        }
                                    });

                        }

                    });
                alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same captured position as the other buttons; the file is wrapped in a
                // FileProvider uri under this package's ".fileprovider" authority.
                String shPath = adapter.videos.get(position).path;
                Log.i("lll", "onClick: " + shPath);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Other apps get a content uri and the right to read it, as they cannot be handed
                // a file path.
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(shPath));

                shareIntent.setType("video/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser lets the user pick the receiving app every time.
                startActivity(Intent.createChooser(shareIntent, "Share video using"));
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into fragment fields because InfoDialog reads them in its onCreate.
                path = adapter.videos.get(position).path;
                title = adapter.videos.get(position).title;
                duration = adapter.videos.get(position).duration;
                size = adapter.videos.get(position).size;
                Log.i("xxxxx", "onClick: " + path + "/ " + duration + "/" + size);
                InfoDialog infoDialog = new InfoDialog(getActivity());
                infoDialog.show();
            }
        });
        // Returning false reports the long click as not consumed; the row's listener passes this
        // value back as its own result.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // Pops back through the entry named by title_fragment_gallary, inclusive, but only
            // when that entry is on top of the back stack.
            if (getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName() != null && getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(getResources().getString(R.string.title_fragment_gallary))) {
                getActivity().getSupportFragmentManager().popBackStack(getResources().getString(R.string.title_fragment_gallary), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        else if (item.getItemId() == R.id.refresh) {

            // The refresh item reloads the list the same way a swipe does, after loading an
            // interstitial.
            Log.e("refresh"," ");

            AdManager.loadInterstitialAds(getContext());

            loadVideos();


            }
        // The superclass call runs for every item, including those handled above.
        return super.onOptionsItemSelected(item);

        }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Kept so the fragment can reach the current options menu later.
        this.menu = menu;
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Leaves selection mode from outside the bar. The list is rebuilt from mvc_list, dropping any
     * search filter and the tinted row, or reloaded when mvc_list is empty.
     */
    public void removeSelect() {
        registerLongClickListener();
        if (mvc_list != null && mvc_list.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter = new VideoAdapter(mvc_list);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            loadVideos();
        }

        bln_longpressed = false;
        selectionBar.setVisibility(View.GONE);

    }

    /**
     * Returns the renameTo result. Only on success is the old media-store row deleted and a scan
     * of the new file requested.
     */
    public boolean renameImageFile(Context context, File oFile, File nFile) {
        boolean success = oFile.renameTo(nFile);

        if (!success) {

            return success;
        } else {
            // remove the old one from the CR.

            deleteMediaEntry(context, oFile);

            // and add the new one
            addMedia(context, nFile);
        }
        return success;
    }

    /**
     * Keeps the given list itself rather than a copy, so the fragment's later changes to that list
     * show here. Positions include ad placeholder rows.
     */
    public class VideoAdapter extends BaseAdapter {

        private ArrayList<VideoDetailsModel> videos;
        private LayoutInflater inflater;

        public VideoAdapter(ArrayList<VideoDetailsModel> videos) {
            this.videos = videos;
            this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the model.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds a recycled or new row. Ad placeholders only hide the row's content. Click
         * listeners are set again on every bind, so each one captures the position being bound.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                // viewHolder is a fragment field, so it always holds the holder of the row bound
                // most recently.
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item_videos, null);
                viewHolder.thumbImage = convertView.findViewById(R.id.thumbImage);
                viewHolder.albumItem = convertView.findViewById(R.id.itemOfAlbum);
                viewHolder.filenameText = convertView.findViewById(R.id.filename);
                viewHolder.filesizeText = convertView.findViewById(R.id.filesize);
                viewHolder.durationText = convertView.findViewById(R.id.fileduration);
                selection = new ArrayList<String>();
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Log.e("position", " " + position);

            // A recycled video row can be reused for an ad slot and back, so visibility is set in
            // both branches.
            if (videos.get(position).isAd) {

                viewHolder.albumItem.setVisibility(View.GONE);
                NetworkUtils.CheckNet(getActivity());
            } else {
                viewHolder.albumItem.setVisibility(View.VISIBLE);

                VideoDetailsModel videoDetailsModel = videos.get(position);
                Log.e("tag", videoDetailsModel.path);

                currentFile = new File(videoDetailsModel.path);
                // The shown size is measured from the file on disk, not taken from the model's
                // size.
                String filesize = formatFileSize(currentFile);

                humanReadableByteCount(Long.parseLong(videoDetailsModel.size), true);
                Log.e("tag", "getView: " + videoDetailsModel.duration);
                String duration = null;
                // A null duration shows as empty; otherwise the string is parsed as an int and
                // formatted by TimeFormatter.
                if (videoDetailsModel.duration != null) {
                    duration = TimeFormatter.toFormattedTime(Integer.parseInt(videoDetailsModel.duration));
                } else {
                    duration ="";
                }
                // The shown name is the file name from the path, not the model's title.
                viewHolder.filenameText.setText(currentFile.getName());
                viewHolder.filesizeText.setText(filesize);

                File imgFile = new File(videoDetailsModel.thumbnailPath);

                // Decoded on the UI thread on every bind. decodeFile returns null for an
                // unreadable file, which leaves the image empty.
                viewHolder.thumbImage.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));

                Log.i("gallary1", "getView: " + imgFile);

                viewHolder.durationText.setText(duration);

                viewHolder.position = position;

                viewHolder.albumItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // While selection mode is open, taps on rows do nothing.
                        if (!bln_longpressed) {
                            Log.i("vv", "onItemClick:innnnnn ");
                            Intent intent = new Intent(getActivity(), Player_Display_Activity.class);
                            intent.putExtra("songpostion", position);
                            // Shared playback state is reset, and the position, which counts ad
                            // rows, is published before the player starts.
                            PlaybackState.current = 0;
                            PlaybackState.check = false;
                            PlaybackPosition.songpostion = position;

                            intent.putExtra("videofilename", videos.get(position).path);
                            startActivity(intent);
                        }

                    }
                });

                viewHolder.albumItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The row takes the touches, so it hands the long press on to the list.
                        AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
                        // During selection mode the list's listener is null, so the long press
                        // returns false and starts nothing.
                        return listener != null && listener.onItemLongClick(listView, (View) v.getParent(), position, position);
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Caches a row's child views in the row's tag, so rebinding skips findViewById; position
     * records the last bind.
     */
    class ViewHolder {

        int position;
        ImageView thumbImage;
        private LinearLayout albumItem;
        TextView filenameText, filesizeText, durationText;

    }

    /**
     * Shows location, title, size and formatted duration of the chosen video, read from the
     * fragment fields that the info button sets before show().
     */
    public class InfoDialog extends Dialog implements
            View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        public TextView yes;


        TextView  locationText, titleText, sizeText, durationText;

        public InfoDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Every click routed here dismisses the dialog; btn_yes is the only view that
            // registers this listener.
            switch (v.getId()) {
                case R.id.btn_yes:
                    dismiss();
                    break;
                default:
                    break;
            }
            dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_new_infomation);

            locationText =  findViewById(R.id.location);
            titleText =  findViewById(R.id.title);
            sizeText =  findViewById(R.id.size);
            // The duration is shown in the view with id count.
            durationText =  findViewById(R.id.count);


            yes =  findViewById(R.id.btn_yes);
            Log.i("xxxxxt", "onClick: "+path+duration+size);
            yes.setOnClickListener(this);

            // The size line is measured from the file on disk, in the same format as the list
            // rows.
            File videoFile = new File(path);
            String filesize = formatFileSize(videoFile);


            // A null duration shows as empty, as in the list.
            String count = duration == null ? "" : humanReadableByteCount(Long.parseLong(duration), true);
            Log.e("tag", "getView: " + count);
            String formattedDuration = duration == null ? "" : TimeFormatter.toFormattedTime(Integer.parseInt(duration));

            locationText.setText(path);
            titleText.setText(title);
            sizeText.setText(filesize);
            durationText.setText(formattedDuration);

        }
    }
}
