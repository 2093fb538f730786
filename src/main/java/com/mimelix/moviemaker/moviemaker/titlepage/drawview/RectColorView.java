/*
 * View that fills its whole area with a single color. The color is white by default, and setColor
 * changes it and invalidates.
 */
package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class RectColorView extends View
{

	private int color = Color.WHITE;

	public RectColorView(Context context)
	{
		super(context);
	}

	public RectColorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RectColorView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The fill comes before super.onDraw, so anything the base class draws lands on top of the
		// color.
		canvas.drawColor(color);
		super.onDraw(canvas);
	}

	public void setColor(int color)
	{
		this.color = color;
		invalidate();
	}
}
