/*
 * When selectMode is set, tapping an album opens its photos in the grid. The album is looked up by
 * bucket ID, and pos indexes the picker's albums list, which the album adapter also shows.
 */
package com.mimelix.moviemaker.gallery;

import android.view.View;
import android.widget.AdapterView;

class AlbumClickListener implements AdapterView.OnItemClickListener {
	final PhotoPickerView owner;

	AlbumClickListener(PhotoPickerView photoPicker) {
		this.owner = photoPicker;
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (owner.selectMode) {
			String bucketId = owner.albums.get(pos).bucketId;
			owner.loadPhotos(bucketId);
		}
	}
}
