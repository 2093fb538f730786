package com.mimelix.moviemaker.moviemaker.titlepage;

/**
 * Receives the hex code of a color picked from the palette
 */
public interface ColorListener
{
	/**
	 * hex must be accepted by Color.parseColor, e.g. "#f9c82d".
	 */
	void onColorSelected(String hex);
}
