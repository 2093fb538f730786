/*
 * Post-processes loaded video thumbnails to exactly 200 by 200 pixels. It stretches the image
 * rather than keeping its aspect ratio, and applies no filtering.
 */
package com.mimelix.moviemaker.gallery;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class ThumbnailScaler implements BitmapProcessor {

	final VideoThumbnailAdapter owner;

	ThumbnailScaler(VideoThumbnailAdapter videoThumbnailAdapter) {
		this.owner = videoThumbnailAdapter;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		return Bitmap.createScaledBitmap(bitmap, 200, 200, false);
	}
}
