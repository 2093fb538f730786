/*
 * An image-loading callback for thumbnails in ImageGridAdapter. It keeps a reference to its
 * adapter and hands completion straight to the library's default handling, adding nothing of its
 * own.
 */
package com.mimelix.moviemaker.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SelectableImageListener extends SimpleImageLoadingListener {
	final ImageGridAdapter owner;
	SelectableImageListener(ImageGridAdapter imageAdapter) {
		this.owner = imageAdapter;
	}
	@Override
	public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
	}
}
