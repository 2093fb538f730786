package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns touches into item gestures: the fingers' midpoint drags the touched item, two fingers also
 * scale it by their span and turn it by their angle, and a press held still is a long press.
 */
public class TouchGestureHandler
{
	public interface ItemFinder
	{
		Object findItemAt(TouchInfo touchInfo);

		void onItemDrag(Object item, TouchInfo touchInfo);

		void fillItemState(Object item, ImageSticker.ItemStateSink sink);

		boolean transformItem(Object item, ImageSticker.ItemStateSink state, TouchInfo touchInfo);

		void onItemLongPress(Object item, TouchInfo touchInfo);
	}

	/**
	 * The pointers of the latest event, without the one a pointer-up event lifts. Inactive once
	 * the last finger is up.
	 */
	public static class TouchInfo
	{
		private float[] xs = new float[0];
		private float[] ys = new float[0];
		private float[] radii = new float[0];
		private boolean active;

		void set(MotionEvent e)
		{
			int action = e.getActionMasked();
			int skip = action == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
			int n = e.getPointerCount() - (skip < 0 ? 0 : 1);
			active = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			xs = new float[n];
			ys = new float[n];
			radii = new float[n];
			for (int i = 0, j = 0; i < e.getPointerCount(); i++)
			{
				if (i != skip)
				{
					xs[j] = e.getX(i);
					ys[j] = e.getY(i);
					radii[j++] = e.getSize(i);
				}
			}
		}

		public boolean isActive()
		{
			return active;
		}

		public float[] getTouchXs()
		{
			return xs;
		}

		public float[] getTouchYs()
		{
			return ys;
		}

		public float[] getTouchRadii()
		{
			return radii;
		}

		public int getPointerCount()
		{
			return xs.length;
		}

		/**
		 * The midpoint of the pointers.
		 */
		public float getX()
		{
			return mean(xs);
		}

		public float getY()
		{
			return mean(ys);
		}

		private static float mean(float[] values)
		{
			float sum = 0;
			for (float v : values)
				sum += v;
			return sum / values.length;
		}

		private float span()
		{
			return (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
		}

		private float angle()
		{
			return (float) Math.toDegrees(Math.atan2(ys[1] - ys[0], xs[1] - xs[0]));
		}

		public void copyFrom(TouchInfo other)
		{
			xs = other.xs.clone();
			ys = other.ys.clone();
			radii = other.radii.clone();
			active = other.active;
		}
	}

	private final ItemFinder finder;
	private final TouchInfo info = new TouchInfo();
	private final ImageSticker.ItemStateSink state = new ImageSticker.ItemStateSink();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable longPressTask = this::longPress;
	private Object item;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private float lastSpan;
	private float lastAngle;

	public TouchGestureHandler(ItemFinder finder)
	{
		this.finder = finder;
	}

	/**
	 * Returns whether the gesture has an item. A second finger or moving past the (unscaled)
	 * touch slop cancels the long press.
	 */
	public boolean handleTouch(MotionEvent e)
	{
		info.set(e);
		Object touched = item;
		switch (e.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				item = touched = finder.findItemAt(info);
				if (item != null)
				{
					downX = info.getX();
					downY = info.getY();
					handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
					finder.onItemDrag(item, info);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (item != null)
				{
					if (Math.hypot(info.getX() - downX, info.getY() - downY) > ViewConfiguration.getTouchSlop())
						handler.removeCallbacks(longPressTask);
					move();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				handler.removeCallbacks(longPressTask);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPressTask);
				if (item != null)
					finder.onItemDrag(item, info);
				item = null;
				break;
		}
		// Changes are measured from the previous event, so a finger coming or going does not jump.
		lastX = info.getX();
		lastY = info.getY();
		if (info.getPointerCount() >= 2)
		{
			lastSpan = info.span();
			lastAngle = info.angle();
		}
		return touched != null;
	}

	private void move()
	{
		finder.fillItemState(item, state);
		state.x += info.getX() - lastX;
		state.y += info.getY() - lastY;
		if (info.getPointerCount() >= 2)
		{
			if (state.scaleEnabled)
			{
				float half = (state.right - state.left) / 2 * info.span() / lastSpan;
				state.left = state.centerX - half;
				state.right = state.centerX + half;
			}
			if (state.rotateEnabled)
				state.turn = info.angle() - lastAngle;
		}
		finder.transformItem(item, state, info);
	}

	private void longPress()
	{
		finder.onItemLongPress(item, info);
	}
}
