/*
 * Stores a toggle's checked state in the photo adapter's checkedStates. The key is the row
 * position that the adapter put into the button's tag when it bound the row.
 */
package com.mimelix.moviemaker.gallery;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final PhotoPickerView.PhotoAdapter owner;

	CheckChangeListener(PhotoPickerView.PhotoAdapter photoAdapter) {
		this.owner = photoAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		final int id = (Integer) buttonView.getTag();
		owner.checkedStates.put(id, checked);
	}
}
