/*
 * Only shows the sound recorder layout; the activity holds no state and attaches no listeners in
 * code.
 */
package com.mimelix.moviemaker.moviemaker.soundrecorder;

import android.app.Activity;
import android.os.Bundle;

import com.mimelix.moviemaker.R;

public class SoundRecorderScreen extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_recorder_screen);
    }
}
