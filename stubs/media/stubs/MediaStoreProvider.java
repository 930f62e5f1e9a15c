// Stand-in of the device's media store and scanner, for Robolectric (which has neither): the "media"
// authority's video and thumbnail tables over in-memory SQLite. The thumbnails table stays empty.
package stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives in memory, so its tables start empty with each provider and vanish
        // with it, unlike the platform's media store, which persists.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, _size INTEGER, duration INTEGER, bucket_id INTEGER, bucket_display_name TEXT)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, video_id INTEGER, kind INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPath().endsWith("/thumbnails") ? "thumbnails" : "video";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any id appended to the uri is ignored, so an item uri reads the whole table here, unlike
        // the platform's media store, which returns only that row.
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // This returns null for every uri here, unlike the platform's media store, which reports a
        // MIME type for its uris.
        return null;
    }

    /**
     * The scanner: replaces the row of the video file at path, or only drops it when no video file
     * is there. Returns the new row's uri, or null.
     */
    public static Uri scan(ContentResolver resolver, String path) {
        File file = new File(path);
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " = ?",
                new String[] { file.getAbsolutePath() });
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (!file.isFile() || type == null || !type.startsWith("video/")) {
            return null;
        }
        File folder = file.getAbsoluteFile().getParentFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.TITLE, name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, mp4Duration(file));
        values.put(MediaStore.Video.Media.BUCKET_ID, folder.getPath().toLowerCase().hashCode());
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Milliseconds from the mvhd box inside an MP4 file's moov box, or null for other files.
     */
    static Long mp4Duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 0, end = in.length();
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL, header = 8;
                int type = in.readInt();
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (size < header) {
                    return null;
                } else if (type == 0x6d6f6f76) { // moov: read its children
                    end = Math.min(end, pos + size);
                    pos += header;
                } else if (type == 0x6d766864) { // mvhd
                    int version = in.readUnsignedByte();
                    in.skipBytes(version == 1 ? 19 : 11);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale == 0 ? null : duration * 1000 / timescale;
                } else {
                    pos += size;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
