/*
 * All three seek bar events are left empty, so the bar only shows progress. A drag moves the
 * thumb, and while recording the next tick sets it back to the elapsed seconds.
 */
package com.mimelix.moviemaker.moviemaker.soundrecorder;

import android.widget.SeekBar;

class RecordingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RecordingScreenActivity activity;

    RecordingSeekBarListener(RecordingScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
