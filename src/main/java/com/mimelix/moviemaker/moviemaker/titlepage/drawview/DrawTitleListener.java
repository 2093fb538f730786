package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

/**
 * Told when the title text was entered and should be put on the page.
 */
public interface DrawTitleListener
{
	void insertTitleText();
}
