/*
 * Logs, at verbose level under the "KM" tag, the file path and content URI that the media scanner
 * reports when it finishes scanning a file.
 */
package com.mimelix.moviemaker;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final VideoPlayerActivity activity;

    MediaScanListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onScanCompleted(String path, Uri uri) {
        Log.v("KM", "Scanned path=" + path + " , uri=" + uri);
    }
}
