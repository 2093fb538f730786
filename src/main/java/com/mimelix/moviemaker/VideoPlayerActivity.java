package com.mimelix.moviemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays the movie in the "videoPath" extra, hands it to the media scanner, and deletes it on
 * request.
 */
public class VideoPlayerActivity extends Activity {
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoPath = getIntent().getStringExtra("videoPath");

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(videoPath);
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.start();

        MediaScannerConnection.scanFile(this, new String[]{videoPath}, null, new MediaScanListener(this));
    }

    /**
     * Yes deletes through VideoDeleteListener; No keeps the file.
     */
    public void onClickDelete(View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_delete)
                .setMessage(R.string.are_you_sure_you_want_delete_this)
                .setPositiveButton(R.string.yes, new VideoDeleteListener(this))
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
