/*
 * Stand-in: Universal Image Loader's display options under the name the app uses; an adapter
 * handing on to com.nostra13.universalimageloader 1.9.5.
 */
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * The options builder: a(int) stub image, b(int) loading image, c(int) failure image,
     * d(int) empty-uri image, a() / a(boolean) memory cache, b() / b(boolean) disk cache,
     * c() builds.
     */
    public static class a {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public a a(int resId) {
            builder.showStubImage(resId);
            return this;
        }

        public a b(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        public a c(int resId) {
            builder.showImageOnFail(resId);
            return this;
        }

        public a d(int resId) {
            builder.showImageForEmptyUri(resId);
            return this;
        }

        public a a() {
            builder.cacheInMemory(true);
            return this;
        }

        public a a(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public a b() {
            builder.cacheOnDisk(true);
            return this;
        }

        public a b(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public a a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public a a(final com.a.a.b.g.a processor) {
            builder.postProcessor(processor::a);
            return this;
        }

        public c_2 c() {
            return new c_2(builder.build());
        }
    }
}
