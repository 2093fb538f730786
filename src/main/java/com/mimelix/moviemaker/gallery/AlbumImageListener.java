package com.mimelix.moviemaker.gallery;

import android.graphics.Bitmap;
import android.view.View;

class AlbumImageListener extends com.a.a.b.f.c {
	final PhotoPickerView.AlbumAdapter owner;

	AlbumImageListener(PhotoPickerView.AlbumAdapter albumAdapter) {
		this.owner = albumAdapter;
	}

	/**
	 * Delegates straight to the superclass; the owner adapter is not used here.
	 */
	@Override
	public void a(final String t1, final View p2, final Bitmap t3) {
		super.a(t1, p2, t3);
	}
}
