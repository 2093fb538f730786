/*
 * On each spinner selection, paints the shown item's text white and reads the seconds per image
 * back into the screen.
 */
package com.mimelix.moviemaker.moviemaker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class TimeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MovieMakerScreen screen;

    TimeSpinnerListener(MovieMakerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // The spinner's first child is the view that shows the current selection, and it can be
        // null before layout.
        TextView text = (TextView) adapter.getChildAt(0);
        if (text != null) {
            text.setTextColor(android.graphics.Color.WHITE);
        }
        screen.readTimeSelection();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
