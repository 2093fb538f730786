/*
 * Tapping a thumbnail in the selected strip removes that photo. The position is fixed when the row
 * is bound, and each rebind creates a fresh listener.
 */
package com.mimelix.moviemaker.gallery;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
	final PhotoPickerView.SelectedAdapter owner;

	final int position;

	ThumbnailClickListener(PhotoPickerView.SelectedAdapter selectedAdapter, int position) {
		this.owner = selectedAdapter;
		this.position = position;
	}

	public void onClick(View v) {
		owner.getPicker().removeSelected(position);
	}
}
