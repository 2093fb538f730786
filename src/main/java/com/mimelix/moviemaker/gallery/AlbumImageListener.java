/*
 * An image-loading callback for album cover thumbnails. It keeps a reference to its adapter and
 * hands completion straight to the library's default handling, adding no behaviour of its own.
 */
package com.mimelix.moviemaker.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AlbumImageListener extends SimpleImageLoadingListener {
	final PhotoPickerView.AlbumAdapter owner;

	AlbumImageListener(PhotoPickerView.AlbumAdapter albumAdapter) {
		this.owner = albumAdapter;
	}

	@Override
	public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
	}
}
