/*
 * Stand-in: the colour picker dialog under the name the app uses; an adapter handing on to
 * yuku.ambilwarna's AmbilWarnaDialog (com.github.yukuku:ambilwarna 2.0.1).
 */
package com.km.colorpickerlibrary;

import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

public class a {

    /**
     * a(dialog) on cancel, a(dialog, colour) on OK.
     */
    public interface a_2 {
        void a(a dialog);

        void a(a dialog, int color);
    }

    private final AmbilWarnaDialog dialog;

    public a(Context context, int color, boolean supportsAlpha, final a_2 listener) {
        dialog = new AmbilWarnaDialog(context, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog d) {
                listener.a(a.this);
            }

            @Override
            public void onOk(AmbilWarnaDialog d, int color) {
                listener.a(a.this, color);
            }
        });
    }

    /**
     * Shows the dialog.
     */
    public void d() {
        dialog.show();
    }
}
