/*
 * When video playback ends, shows an ad if the ad manager reports one ready for the application,
 * then closes the player activity whether or not an ad appeared.
 */
package com.mimelix.moviemaker;

import android.media.MediaPlayer;

import com.dexati.adclient.AdManager;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerActivity activity;

    VideoCompletionListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mp) {
        if(AdManager.isAdReady(activity.getApplication())){
            AdManager.showAd();
        }
        activity.finish();
    }
}
