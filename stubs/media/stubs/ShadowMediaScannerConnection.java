// Stand-in of the device's media scanner for Robolectric, whose own never calls back: scans each
// path into MediaStoreProvider, then calls the callback.
package stubs;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            android.net.Uri uri = MediaStoreProvider.scan(context.getContentResolver(), path);
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
