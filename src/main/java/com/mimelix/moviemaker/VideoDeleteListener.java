/*
 * A dialog button handler that deletes the file at the activity's videoPath. It shows a toast only
 * when the delete succeeds, and closes the activity either way, whichever button it is attached
 * to.
 */
package com.mimelix.moviemaker;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class VideoDeleteListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    VideoDeleteListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        File file = new File(activity.videoPath);
        if (file.delete()) {
            Toast.makeText(activity, R.string.your_video_is_deleted, Toast.LENGTH_LONG).show();
        }
        activity.finish();
    }
}
