/*
 * Forwards the hex string that ColorPalette stored as this swatch's tag to the listener. The tag
 * must therefore be a String, or the cast fails on click.
 */
package com.mimelix.moviemaker.moviemaker.titlepage;

import android.view.View;
import android.widget.ImageView;

/**
 * Handles clicks on a palette swatch
 */
final class SwatchClickListener implements View.OnClickListener
{
	final ColorListener listener;
	final ImageView swatch;

	SwatchClickListener(ColorListener listener, ImageView swatch)
	{
		this.listener = listener;
		this.swatch = swatch;
	}

	@Override
	public void onClick(View v)
	{
		listener.onColorSelected((String) swatch.getTag());
	}
}
