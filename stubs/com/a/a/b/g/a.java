/*
 * Stand-in: Universal Image Loader's BitmapProcessor under the name the app uses; c_2.a hands it
 * on as the post-processor.
 */
package com.a.a.b.g;

import android.graphics.Bitmap;

public interface a {
    Bitmap a(Bitmap bitmap);
}
