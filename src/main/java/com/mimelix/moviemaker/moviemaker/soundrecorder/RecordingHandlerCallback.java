/*
 * Runs one slideshow step for each message the recording screen's handler receives, and returns
 * true to report the message as handled.
 */
package com.mimelix.moviemaker.moviemaker.soundrecorder;

import android.os.Handler;
import android.os.Message;

class RecordingHandlerCallback implements Handler.Callback {
    final RecordingScreenActivity activity;

    RecordingHandlerCallback(RecordingScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Update images in here.
        activity.advanceSlideshow();
        return true;

    }
}
