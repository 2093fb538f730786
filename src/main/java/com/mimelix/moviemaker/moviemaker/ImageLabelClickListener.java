package com.mimelix.moviemaker.moviemaker;

import android.view.View;

import com.dexati.adclient.AdManager;

/**
 * A click on any of the processing dialog's four image labels shows an ad when one is ready.
 */
class ImageLabelClickListener implements View.OnClickListener {
    final MovieMakerScreen screen;

    ImageLabelClickListener(MovieMakerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (AdManager.isAdReady(screen.getApplication())) {
            AdManager.showAd();
        }
    }
}
