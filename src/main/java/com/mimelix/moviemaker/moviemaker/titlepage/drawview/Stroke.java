package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished freehand line. The caller hands over a path and paint no longer in use; the brush
 * size and color are already in the paint.
 */
public class Stroke
{
	private final Path path;
	private final Paint paint;

	public Stroke(Path path, int brushSize, int color, Paint paint)
	{
		this.path = path;
		this.paint = paint;
	}

	public Path getPath()
	{
		return path;
	}

	public Paint getPaint()
	{
		return paint;
	}
}
