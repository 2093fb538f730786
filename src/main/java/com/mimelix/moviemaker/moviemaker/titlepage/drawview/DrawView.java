/*
 * Canvas view that combines freehand strokes with movable text and image stickers. In draw mode,
 * touches build a Path that becomes a Stroke on the undo stack, and undo and redo move strokes
 * between two stacks. In text mode, touches go to TouchGestureHandler, which calls back
 * findItemAt, fillItemState, transformItem, onItemDrag and onItemLongPress. onDraw paints in a
 * fixed order: background color, optional picture, finished strokes, the stroke in progress, then
 * items in list order and touch helpers. getBitmap renders all of it and records a capped canvas
 * size in MovieSettings.
 */
package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mimelix.moviemaker.R;

import java.util.ArrayList;

public class DrawView extends View implements TouchGestureHandler.ItemFinder
{
	private ArrayList<Layer> layers = new ArrayList<Layer>();
	/**
	 * Holds TextSticker and ImageSticker items. List order is draw order, and the end of the list
	 * is hit-tested first.
	 */
	ArrayList<Object> images = new ArrayList<Object>();

	// --- Touch handling ---

	// main members
	private TouchGestureHandler gestureHandler = new TouchGestureHandler(this);
	private TouchGestureHandler.TouchInfo touchInfo = new TouchGestureHandler.TouchInfo();

	// preferences
	private boolean showTouchHelpers = true;
	/**
	 * Bit 1 and bit 2 choose flag values passed to the item state sink in fillItemState.
	 */
	private int flags = 1;

	// debug helpers
	private Paint debugPaint = new Paint();

	// --- Drawing ---
	private int drawColor = Color.WHITE;
	/**
	 * Matches the seek bar's starting value in the activity.
	 */
	private int brushSize = 10;

	private Paint brushPaint;
	private Path currentPath;

	/**
	 * Created in the constructor. redoStack stays null until the first undo, so both undo and redo
	 * check for null.
	 */
	private ArrayList<Stroke> undoStack;
	private ArrayList<Stroke> redoStack;

	private Bitmap bitmap;
	/**
	 * Defaults to 0, and onDraw fills with this value instead of the View's own background.
	 */
	private int backgroundColor;

	private boolean textMode;
	/**
	 * Last touch point seen, used by finishStroke to close the path on ACTION_UP.
	 */
	private float touchY;
	private float touchX;
	private Rect clipRect = null;

	/**
	 * Caps height at 560 and then width at 1000, keeping the aspect ratio. For example, 1200x800
	 * becomes 840x560, and 2000x500 becomes 1000x250. Values are truncated to ints before saving.
	 */
	private void saveCanvasSize(float width, float height)
	{
		if(height > 560)
		{
			width = width / height * 560;
			height = 560;
		}
		if(width > 1000)
		{
			height = height / width * 1000;
			width = 1000;
		}
		MovieSettings.setCanvasWidth(getContext(), (int)width);
		MovieSettings.setCanvasHeight(getContext(), (int)height);
	}


	public interface OnItemLongClickListener
	{
		void onItemLongClicked(Object item, TouchGestureHandler.TouchInfo touchInfo, int menuId);
	}

	private OnItemLongClickListener longClickListener;

	/**
	 * Updates the last item only if it is a TextSticker. It expects at least one item, so callers
	 * add the sticker first, as insertTitleText does.
	 */
	public void updateLastTextItem(Context context, float centerX, float centerY, RectF rectF)
	{
		Resources resources = context.getResources();

		if (images.get(images.size() - 1) instanceof TextSticker)
			((TextSticker) images.get(images.size() - 1)).update(resources, centerX, centerY, rectF);
		invalidate();
	}

	public void addItem(Object object)
	{
		// Stickers are appended, so they draw above earlier items and are hit-tested before them.
		if (object instanceof ImageSticker || object instanceof TextSticker)
			images.add(object);
		else
		{
			Layer layer = new Layer();
			for (int i = 0; i < images.size(); i++)
			{
				ImageSticker imageSticker = (ImageSticker) images.get(i);

				if (imageSticker.isBackground() || (images.size() == i + 1))
				{
					images.add(i, object);
					break;
				}
			}
			if (images.size() == 0)
			{
				images.add(object);
			}

			// create a new layer
			layer.setIndex(getLayers().size() == 0 ? 0 : getLayers().size()-1);
			Bitmap thumbnail = ((ImageSticker) object).getBitmap();

			final int THUMBNAIL_SIZE = 50;
			layer.setThumbnail(Bitmap.createScaledBitmap(thumbnail, THUMBNAIL_SIZE, THUMBNAIL_SIZE, true));
			getLayers().add(layer);
		}
	}

	@Override
	public void onItemDrag(Object item, TouchGestureHandler.TouchInfo touchInfo)
	{
		this.touchInfo.copyFrom(touchInfo);

		invalidate();
	}

	/**
	 * Feeds the item's position, horizontal center and edges to the sink. With flags = 1, bit 2 is
	 * clear, so the third argument is true and the fifth is false, and bit 1 makes the eighth
	 * true.
	 */
	@Override
	public void fillItemState(Object item, ImageSticker.ItemStateSink sink)
	{
		if (item instanceof TextSticker)
		{
			final TextSticker bubble = ((TextSticker) item);

			sink.apply(bubble.getX(),
				bubble.getY(),
				(flags & 2) == 0,
				(bubble.getLeft() + bubble.getRight()) / 2.0f,
				(flags & 2) != 0,
				bubble.getLeft(),
				bubble.getRight(),
				(flags & 1) != 0,
				bubble.isLocked());
		}
		else
		{
			final ImageSticker sticker = (ImageSticker) item;

			sink.apply(
				sticker.getX(),
				sticker.getY(),
				(flags & 2) == 0,
				(sticker.getLeft() + sticker.getRight()) / 2.0f,
				(flags & 2) != 0,
				sticker.getLeft(),
				sticker.getRight(),
				(flags & 1) != 0,
				sticker.isLocked());
		}
	}

	/**
	 * Stores the touch state for the helpers and redraws only when the sticker reports a change.
	 */
	@Override
	public boolean transformItem(Object item, ImageSticker.ItemStateSink state, TouchGestureHandler.TouchInfo touchInfo)
	{
		this.touchInfo.copyFrom(touchInfo);

		boolean result;

		if (item instanceof ImageSticker)
			result = ((ImageSticker) item).transform(state);
		else
			result = ((TextSticker) item).transform(state);

		if (result)
			invalidate();
		return result;
	}

	/**
	 * Only text stickers react: they open the delete confirmation, and then the listener is told
	 * with menu id 12345.
	 */
	@Override
	public void onItemLongPress(Object item, TouchGestureHandler.TouchInfo touchInfo)
	{
		int menuId = -1;

		if (item instanceof TextSticker)
		{
			confirmDelete(((TextSticker) item));
			menuId = 12345;
		}

		// notify the listener of the long click action
		if (menuId != -1 && this.longClickListener != null)
			this.longClickListener.onItemLongClicked(item, touchInfo, menuId);
	}

	public void setOnLongClickListener(OnItemLongClickListener longClickListener)
	{
		this.longClickListener = longClickListener;
	}

	private void confirmDelete(final TextSticker text)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle(R.string.confirm_delete);
		builder.setMessage(R.string.are_you_sure_you_want_delete_this);

		builder.setPositiveButton(R.string.yes, new DeleteConfirmListener(this, text));
		builder.setNegativeButton(R.string.no, new CancelListener(this));

		builder.show();
	}

	public DrawView(Context context)
	{
		this(context, null);
	}

	public DrawView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Sets up a round-capped, round-joined stroke paint. redoStack is left null here.
	 */
	public DrawView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		brushPaint = new Paint();
		brushPaint.setStrokeWidth(brushSize);
		brushPaint.setAntiAlias(true);
		brushPaint.setDither(true);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		brushPaint.setColor(drawColor);
		currentPath = new Path();
		undoStack = new ArrayList<Stroke>();
	}

	/**
	 * Tries full view height with width = height / 0.56. If that width overflows the view, it fits
	 * to the view width instead. For example, a 1000x700 view first gives 1249 wide with left =
	 * -124, so it falls back to 1000x560, centered at top 70.
	 */
	private void computeDrawRect(int viewWidth, int viewHeight)
	{
		// The drawing rect has a 1 : 0.56 aspect ratio and is centered in the view

		int drawWidth = (int) (1.7857142857f * viewHeight);
		int drawHeight = viewHeight;

		if (drawWidth < 0)
		{
			drawHeight = (int) (0.56f * viewWidth);
			drawWidth = viewWidth;
		}

		clipRect = new Rect(0, 0, drawWidth, drawHeight);
		clipRect.offsetTo(viewWidth / 2 - clipRect.centerX(), viewHeight / 2 - clipRect.centerY());

		if (clipRect.left < 0)
		{
			drawHeight = (int) (0.56f * viewWidth);
			drawWidth = viewWidth;
		}

		clipRect = new Rect(0, 0, drawWidth, drawHeight);
		clipRect.offsetTo(viewWidth / 2 - clipRect.centerX(), viewHeight / 2 - clipRect.centerY());
	}

	/**
	 * Draws a red circle at up to two pointers, with a radius of 40 times the reported touch
	 * radius, plus a line joining them when two are down.
	 */
	private void drawTouchHelpers(Canvas canvas)
	{
		if (touchInfo.isActive())
		{
			final Paint paint = this.debugPaint;

			paint.setColor(Color.RED);
			paint.setStrokeWidth(1.0f);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);

			final float touchXs[] = touchInfo.getTouchXs();
			final float touchYs[] = touchInfo.getTouchYs();
			final float touchRadii[] = touchInfo.getTouchRadii();

			int count = Math.min(touchInfo.getPointerCount(), 2);
			for (int i = 0; i < count; i++)
			{
				final float x = touchXs[i];
				final float y = touchYs[i];
				final float r = touchRadii[i] * 20;

				canvas.drawCircle(x, y, 2 * r, paint);
			}

			if (count == 2)
			{
				paint.setStrokeWidth(2.0f);
				canvas.drawLine(touchXs[0], touchYs[0], touchXs[1], touchYs[1], paint);
			}
		}
	}

	/**
	 * The stroke gets a copy of brushPaint, so later color or size changes leave recorded strokes
	 * unchanged. A fresh Path is started so the next stroke doesn't extend this one.
	 */
	private void finishStroke(MotionEvent motionEvent)
	{
		currentPath.lineTo(touchX, touchY);
		undoStack.add(new Stroke(currentPath, brushSize, drawColor, new Paint(brushPaint)));
		currentPath = new Path();
		// A new stroke ends what could be redone.
		if (redoStack != null)
			redoStack.clear();
	}

	/**
	 * Moves the newest undone stroke back onto the undo stack. Redrawing happens even when there
	 * is nothing to redo.
	 */
	public void redo()
	{
		if (redoStack != null && redoStack.size() > 0)
		{
			if (undoStack == null)
				undoStack = new ArrayList<Stroke>();
			undoStack.add(redoStack.get(redoStack.size() - 1));
			redoStack.remove(redoStack.size() - 1);
		}
		invalidate();
	}

	/**
	 * Keeps touchX and touchY current so finishStroke ends the path at the last move point.
	 */
	private void continueStroke(MotionEvent motionEvent)
	{
		currentPath.lineTo(motionEvent.getX(), motionEvent.getY());

		touchX = motionEvent.getX();
		touchY = motionEvent.getY();
	}

	private void startStroke(MotionEvent motionEvent)
	{
		currentPath.reset();
		currentPath.moveTo(motionEvent.getX(), motionEvent.getY());

		touchX = motionEvent.getX();
		touchY = motionEvent.getY();
	}

	/**
	 * Renders the view at its full size into a new ARGB bitmap, and the saved canvas size is
	 * derived from those dimensions.
	 */
	public Bitmap getBitmap()
	{
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);

		saveCanvasSize(bitmap.getWidth(), bitmap.getHeight());
		return bitmap;
	}

	public ArrayList<Object> getImages()
	{
		return images;
	}

	public ArrayList<Layer> getLayers()
	{
		return layers;
	}

	public int getLayersCount()
	{
		return layers.size();
	}

	@Deprecated
	public int getStickersCount()
	{
		return images.size();
	}

	public int[] getViewDimension()
	{
		return (new int[]{getWidth(), getHeight()});
	}

	/**
	 * Walks the items from last to first, so the item drawn on top wins when items overlap.
	 */
	@Override
	public Object findItemAt(TouchGestureHandler.TouchInfo touchInfo)
	{
		final float x = touchInfo.getX();
		final float y = touchInfo.getY();

		final int cnt = images.size();
		for (int i = cnt - 1; i >= 0; i--)
		{
			final Object item = images.get(i);
			if (item instanceof TextSticker)
			{
				if (((TextSticker) item).hitTest(x, y))
					return item;
			}

			else if (item instanceof ImageSticker)
			{
				if (((ImageSticker) item).hitTest(x, y))
					return item;
			}
		}
		return null;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Frees the picture bitmap when the view leaves the window; setPicture also recycles it
		// before replacing it.
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Strokes are drawn after the background and picture, and stickers after the strokes, so
		// text always sits above the drawing.
		canvas.drawColor(backgroundColor);
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, null);
		for (Stroke stroke : undoStack)
			canvas.drawPath(stroke.getPath(), stroke.getPaint());
		canvas.drawPath(currentPath, brushPaint);

		final int cnt = images.size();
		for (int i = 0; i < cnt; i++)
		{
			if (images.get(i) instanceof TextSticker)
				((TextSticker) images.get(i)).draw(canvas);
			else
				((ImageSticker) images.get(i)).draw(canvas);
		}

		if (showTouchHelpers)
			drawTouchHelpers(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		computeDrawRect(w, h);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		// Returning true in draw mode keeps the MOVE and UP events of the same gesture coming to
		// this view.
		if (textMode)
			return gestureHandler.handleTouch(motionEvent);
		else
		{
			switch (motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					startStroke(motionEvent);
					break;
				case MotionEvent.ACTION_MOVE:
					continueStroke(motionEvent);
					break;
				case MotionEvent.ACTION_UP:
					finishStroke(motionEvent);
					break;
			}
			invalidate();
			return true;
		}
	}

	/**
	 * Overrides View's version to store the color for onDraw rather than setting a background
	 * drawable.
	 */
	@Override
	public void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
		invalidate();
	}

	public void setBrushSize(int brushSize)
	{
		this.brushSize = brushSize;
		brushPaint.setStrokeWidth(this.brushSize);
		invalidate();
	}

	public void setDrawColor(int drawColor)
	{
		this.drawColor = drawColor;
		brushPaint.setColor(this.drawColor);
		invalidate();
	}

	public void setLayers(ArrayList<Layer> layers)
	{
		this.layers = layers;
	}

	/**
	 * Releases any previous picture, then loads the new one sized to the view's current width and
	 * height.
	 */
	public void setPicture(String uri)
	{
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}

		bitmap = BitmapLoader.decode(getContext(), getWidth(), getHeight(), true, null, uri);
		bitmap = BitmapLoader.scale(bitmap, getWidth(), getHeight());
		invalidate();
	}

	public void setTextMode(boolean textMode)
	{
		this.textMode = textMode;
	}

	/**
	 * Moves the newest stroke onto the redo stack. A later finishStroke clears that stack, so redo
	 * only works until the next stroke.
	 */
	public void undo()
	{
		if (undoStack != null && undoStack.size() > 0)
		{
			if (redoStack == null)
				redoStack = new ArrayList<Stroke>();
			redoStack.add(undoStack.get(undoStack.size() - 1));
			undoStack.remove(undoStack.size() - 1);
		}
		invalidate();
	}
}
