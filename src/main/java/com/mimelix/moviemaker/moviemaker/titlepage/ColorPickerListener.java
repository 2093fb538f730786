package com.mimelix.moviemaker.moviemaker.titlepage;

class ColorPickerListener implements com.km.colorpickerlibrary.a.a_2
{
	final CreateTitleScreen screen;

	ColorPickerListener(CreateTitleScreen screen){
		this.screen = screen;
	}

	/**
	 * Ignored, so the draw color stays unchanged.
	 */
	@Override
	public void a(com.km.colorpickerlibrary.a colorPickerDialog) {

	}

	@Override
	public void a(com.km.colorpickerlibrary.a colorPickerDialog, int color) {

		// Keeps the field, the preview and the brush in step. Earlier strokes keep their own Paint
		// copy.
		screen.drawColor = color;
		screen.drawColorImage.setBackgroundColor(screen.drawColor);
		screen.drawView.setDrawColor(screen.drawColor);
	}
}
