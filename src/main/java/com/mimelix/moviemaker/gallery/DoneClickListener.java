/*
 * When Done is tapped, starts the movie maker screen. The strip's selected paths go with it, in
 * tap order, as the "arrayImage" extra, using the album layout's context.
 */
package com.mimelix.moviemaker.gallery;

import android.content.Intent;
import android.view.View;

import com.mimelix.moviemaker.moviemaker.MovieMakerScreen;

class DoneClickListener implements View.OnClickListener {
	final PhotoPickerView owner;

	DoneClickListener(PhotoPickerView photoPicker) {
		this.owner = photoPicker;
	}

	public void onClick(View v) {
		Intent i = new Intent(owner.albumLayout.getContext(), MovieMakerScreen.class);
		i.putExtra("arrayImage", owner.selectedAdapter.paths);
		owner.albumLayout.getContext().startActivity(i);
	}
}
