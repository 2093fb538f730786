/*
 * Stand-in: Universal Image Loader's ImageLoader under the name the app uses; an adapter handing
 * on to com.nostra13.universalimageloader 1.9.5. The app never configures the loader, so the
 * first display does, with the view's application context.
 */
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    private ImageLoader loader(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        return loader;
    }

    public void a(String uri, ImageView view) {
        loader(view).displayImage(uri, view);
    }

    public void a(String uri, ImageView view, c_2 options, com.a.a.b.f.c listener) {
        loader(view).displayImage(uri, view, options.options, listener);
    }
}
