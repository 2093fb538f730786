/*
 * Whenever the time spinner is touched, closes the sound panel and shows the title panel. It
 * returns false, leaving the touch unconsumed, so the spinner still opens.
 */
package com.mimelix.moviemaker.moviemaker;

import android.view.MotionEvent;
import android.view.View;

class SoundPanelTouchListener implements View.OnTouchListener {
    final MovieMakerScreen screen;

    SoundPanelTouchListener(MovieMakerScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (screen.addSoundLayout.getVisibility() == View.VISIBLE) {
            screen.addSoundLayout.setVisibility(View.GONE);
            screen.titleLayout.setVisibility(View.VISIBLE);
        }

        return false;
    }
}
