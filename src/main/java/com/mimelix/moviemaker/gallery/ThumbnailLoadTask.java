package com.mimelix.moviemaker.gallery;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads one video frame off the main thread and sets it on the row's view, unless the view was
 * bound to another row meanwhile; a null result clears the image.
 */
class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

	final VideoThumbnailAdapter owner;

	final int position;

	final ImageView imageView;

	ThumbnailLoadTask(VideoThumbnailAdapter videoThumbnailAdapter,
			int position, ImageView imageView) {
		this.owner = videoThumbnailAdapter;
		this.position = position;
		this.imageView = imageView;
	}

	/**
	 * Paths are names relative to the moviemaker folder on external storage.
	 */
	@Override
	protected Bitmap doInBackground(Void... args) {
		File file = new File(Environment.getExternalStorageDirectory() + "/sampleapps/moviemaker/"
				+ owner.paths.get(position));
		return VideoThumbnailAdapter.loadThumbnail(file);
	}

	@Override
	protected void onPostExecute(Bitmap b) {
		if (imageView.getTag() == this) {
			imageView.setImageBitmap(b);
		}
		super.onPostExecute(b);
	}
}
