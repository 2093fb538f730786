/*
 * Tapping a photo in the album grid appends its path to the selected strip. Here pos indexes
 * photoPaths, the list the grid currently shows.
 */
package com.mimelix.moviemaker.gallery;

import android.view.View;
import android.widget.AdapterView;

class PhotoClickListener implements AdapterView.OnItemClickListener {
	final PhotoPickerView owner;

	PhotoClickListener(PhotoPickerView photoPickerView) {
		this.owner = photoPickerView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		final String path = owner.photoPaths.get(pos);
		owner.addSelected(path);
	}
}
