package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.graphics.Bitmap;

/**
 * A picture item's place in the stack and its small preview.
 */
public class Layer
{
	private int index;
	private Bitmap thumbnail;

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setThumbnail(Bitmap thumbnail)
	{
		this.thumbnail = thumbnail;
	}
}
