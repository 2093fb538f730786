/*
 * Applies the color chosen in the AmbilWarna dialog to the title screen. It updates the stored
 * draw color, the preview swatch and the brush, in that order; cancelling changes nothing.
 */
package com.mimelix.moviemaker.moviemaker.titlepage;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener
{
	final CreateTitleScreen screen;

	ColorPickerListener(CreateTitleScreen screen){
		this.screen = screen;
	}

	@Override
	public void onCancel(AmbilWarnaDialog colorPickerDialog) {

	}

	@Override
	public void onOk(AmbilWarnaDialog colorPickerDialog, int color) {

		screen.drawColor = color;
		screen.drawColorImage.setBackgroundColor(screen.drawColor);
		screen.drawView.setDrawColor(screen.drawColor);
	}
}
