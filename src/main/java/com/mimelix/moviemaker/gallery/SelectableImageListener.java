package com.mimelix.moviemaker.gallery;

import android.graphics.Bitmap;
import android.view.View;

class SelectableImageListener extends com.a.a.b.f.c {
	final ImageGridAdapter owner;
	SelectableImageListener(ImageGridAdapter imageAdapter) {
		this.owner = imageAdapter;
	}
	/**
	 * Delegates straight to the superclass; the owner adapter is unused.
	 */
	@Override
	public void a(final String t1, final View p2,
			final Bitmap t3) {
		super.a(t1, p2, t3);
	}
}
