/*
 * Stand-in for the part of Android's media scanner that the app's deletes rely on: a Robolectric
 * shadow of MediaScannerConnection, whose own shadow only records the paths. Like the real scan it
 * runs after the caller returns (some callers scan before they delete the file): for each path
 * whose file no longer exists it deletes that path's media row, then calls the listener if one was
 * given. Registered for the tests and the start in src/test/resources/robolectric.properties.
 */
package com.android.providers.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class MediaScannerStandIn {
    @Implementation
    protected static void scanFile(final Context context, final String[] paths, String[] mimeTypes,
                                   final MediaScannerConnection.OnScanCompletedListener callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    if (!new File(path).exists())
                        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Audio.Media.DATA + "=?", new String[]{path});
                    // The real scanner passes the scanned file's content URI here, or null only
                    // when the scan fails. This one always passes null, and it never adds or
                    // refreshes rows for files that still exist.
                    if (callback != null)
                        callback.onScanCompleted(path, null);
                }
            }
        });
    }
}
