package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap drawn centred on (x, y), scaled by scale and turned by angle degrees around its
 * centre. Subclasses provide the bitmap.
 */
public class ImageSticker
{
	/**
	 * The state a gesture reads from a sticker and hands back to transform. Scaling changes the
	 * width (right - left) around centerX; turn is the angle change in degrees since the last
	 * transform, set by TouchGestureHandler.
	 */
	public static class ItemStateSink
	{
		float x;
		float y;
		float centerX;
		float left;
		float right;
		boolean scaleEnabled;
		boolean rotateEnabled;
		float turn;

		/**
		 * Both scale flags allow the same uniform scaling. locked is not kept: the sticker checks
		 * its own.
		 */
		public void apply(float x, float y, boolean scaleEnabled, float centerX, boolean scaleXYEnabled, float left, float right, boolean rotateEnabled, boolean locked)
		{
			this.x = x;
			this.y = y;
			this.scaleEnabled = scaleEnabled || scaleXYEnabled;
			this.centerX = centerX;
			this.left = left;
			this.right = right;
			this.rotateEnabled = rotateEnabled;
			turn = 0;
		}
	}

	Bitmap bitmap;
	boolean locked;
	float x;
	float y;
	private float scale = 1;
	private float angle;

	public void draw(Canvas canvas)
	{
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(angle);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
		canvas.restore();
	}

	/**
	 * Turns the point back into the sticker's frame and tests it against the scaled bitmap.
	 */
	public boolean hitTest(float px, float py)
	{
		double a = Math.toRadians(-angle);
		float dx = px - x;
		float dy = py - y;
		double rx = dx * Math.cos(a) - dy * Math.sin(a);
		double ry = dx * Math.sin(a) + dy * Math.cos(a);
		return Math.abs(rx) <= bitmap.getWidth() * scale / 2 && Math.abs(ry) <= bitmap.getHeight() * scale / 2;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	/**
	 * Left and right edges of the scaled bitmap before turning.
	 */
	public float getLeft()
	{
		return x - bitmap.getWidth() * scale / 2;
	}

	public float getRight()
	{
		return x + bitmap.getWidth() * scale / 2;
	}

	public boolean isLocked()
	{
		return locked;
	}

	/**
	 * Takes the position, the width as scale and the turn from the state. Returns false when locked
	 * or when nothing changed.
	 */
	public boolean transform(ItemStateSink state)
	{
		if (locked)
			return false;
		float newScale = (state.right - state.left) / bitmap.getWidth();
		boolean changed = state.x != x || state.y != y || newScale != scale || state.turn != 0;
		x = state.x;
		y = state.y;
		scale = newScale;
		angle += state.turn;
		return changed;
	}

	public boolean isBackground()
	{
		return false;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}
}
