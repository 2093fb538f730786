package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * A sticker whose bitmap is one line of text in the given font, size (px) and color.
 */
public class TextSticker extends ImageSticker
{
	/**
	 * A null typeface is created from fontName. The text must not be empty.
	 */
	public TextSticker(String text, String fontName, int textSize, int color, Typeface typeface, Resources res, Context context)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface != null ? typeface : Typeface.create(fontName, Typeface.NORMAL));
		paint.setTextSize(textSize);
		paint.setColor(color);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
	}

	/**
	 * A sticker that is not editable is locked in place.
	 */
	public void setEditable(boolean editable)
	{
		locked = !editable;
	}

	/**
	 * Centres the sticker on (centerX, centerY), the centre of rect. The text keeps its size.
	 */
	public void update(Resources res, float centerX, float centerY, RectF rect)
	{
		x = centerX;
		y = centerY;
	}
}
