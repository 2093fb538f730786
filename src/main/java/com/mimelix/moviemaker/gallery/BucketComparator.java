/*
 * Orders albums alphabetically by display name, ignoring case, so "camera" and "Camera" compare
 * equal when the picker sorts its albums.
 */
package com.mimelix.moviemaker.gallery;

import java.util.Comparator;

class BucketComparator implements Comparator<PhotoPickerView.Album> {
	final PhotoPickerView owner;

	BucketComparator(PhotoPickerView photoPicker) {
		this.owner = photoPicker;
	}

	@Override
	public int compare(PhotoPickerView.Album p1, PhotoPickerView.Album p2) {
		return p1.getName().compareToIgnoreCase(p2.getName());
	}
}
