package com.mimelix.moviemaker.moviemaker;

import android.view.View;

import com.dexati.adclient.AdManager;

/**
 * A click on one of the processing dialog's image labels shows an ad when one is ready. The
 * other three labels do the same.
 */
class ImageLabel1ClickListener implements View.OnClickListener {
    final MovieMakerScreen screen;

    ImageLabel1ClickListener(MovieMakerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (AdManager.isAdReady(screen.getApplication())) {
            AdManager.showAd();
        }
    }
}
