package com.mimelix.moviemaker.gallery;

import android.graphics.Bitmap;

class ThumbnailScaler implements com.a.a.b.g.a {

	final VideoThumbnailAdapter owner;

	ThumbnailScaler(VideoThumbnailAdapter videoThumbnailAdapter) {
		this.owner = videoThumbnailAdapter;
	}

	/**
	 * Forces 200x200 regardless of aspect ratio, with filtering off.
	 */
	@Override
	public Bitmap a(Bitmap imageView) {
		return Bitmap.createScaledBitmap(imageView, 200, 200, false);
	}
}
