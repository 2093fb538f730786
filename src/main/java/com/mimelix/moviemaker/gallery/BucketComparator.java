package com.mimelix.moviemaker.gallery;

import java.util.Comparator;

/**
 * Orders albums by display name, ignoring case; owner is never consulted.
 */
class BucketComparator implements Comparator<Object> {
	final PhotoPickerView owner;

	BucketComparator(PhotoPickerView photoPicker) {
		this.owner = photoPicker;
	}

	public int compareByName(PhotoPickerView.Album p1, PhotoPickerView.Album p2) {
		return p1.getName().compareToIgnoreCase(p2.getName());
	}

	@Override
	public int compare(Object p1, Object p2) {
		return this.compareByName((PhotoPickerView.Album) p1, (PhotoPickerView.Album) p2);
	}
}
