// Stand-in of the device's media scanner for Robolectric, whose own never calls back: scans each
// path into MediaStoreProvider, then calls the callback. As on a device, both run on another
// thread; scanFile waits for it and throws again what would have crashed the app there.
package stubs;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(final Context context, final String[] paths, String[] mimeTypes,
            final MediaScannerConnection.OnScanCompletedListener callback) throws InterruptedException {
        final RuntimeException[] crash = new RuntimeException[1];
        Thread scanner = new Thread(() -> {
            for (String path : paths) {
                android.net.Uri uri = MediaStoreProvider.scan(context.getContentResolver(), path);
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }
            }
        });
        scanner.setUncaughtExceptionHandler((thread, e) -> crash[0] = new RuntimeException("scan callback crashed", e));
        scanner.start();
        scanner.join();
        if (crash[0] != null) {
            throw crash[0];
        }
    }
}
