package com.mimelix.moviemaker.gallery;

import android.graphics.Bitmap;
import android.view.View;

class SelectedImageListener extends com.a.a.b.f.c {
	final PhotoPickerView.SelectedAdapter owner;

	SelectedImageListener(PhotoPickerView.SelectedAdapter selectedAdapter) {
		this.owner = selectedAdapter;
	}

	/**
	 * Delegates straight to the superclass; the owner adapter is not used here.
	 */
	@Override
	public void a(final String t1, final View p2, final Bitmap t3) {
		super.a(t1, p2, t3);
	}
}
