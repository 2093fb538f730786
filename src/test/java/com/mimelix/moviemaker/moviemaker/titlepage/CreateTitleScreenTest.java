/*
 * Robolectric tests of CreateTitleScreen's DrawView. Strokes drawn by touch go into the view's
 * bitmap and can be undone and redone. Text stickers are added through a dialog and can then be
 * dragged, scaled with two fingers or removed by long press. The finished page is saved as a PNG
 * whose path comes back in the result. touch() builds MotionEvents and sends them straight to the
 * view, and dialog clicks idle the main looper so posted work is done before the checks.
 */
package com.mimelix.moviemaker.moviemaker.titlepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.mimelix.moviemaker.R;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.DrawView;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreateTitleScreenTest
{
	private CreateTitleScreen screen;
	private DrawView view;

	@Before
	public void setUp()
	{
		screen = Robolectric.buildActivity(CreateTitleScreen.class).setup().get();
		view = screen.findViewById(R.id.drawview);
		// A precondition for the fixed coordinates below, which reach 150 px.
		assertTrue(view.getWidth() > 200 && view.getHeight() > 200);
	}

	@Test
	public void makesTitlePageFromStrokeAndText() throws Exception
	{
		stroke();
		TextSticker sticker = addText("Hello", DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, view.getImages().size());
		// The drag must move the sticker by exactly the finger's offset of (-30, +20).
		float x = sticker.getX(), y = sticker.getY();
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x - 30, y + 20);
		touch(MotionEvent.ACTION_UP, x - 30, y + 20);
		assertEquals(x - 30, sticker.getX(), 0.01f);
		assertEquals(y + 20, sticker.getY(), 0.01f);

		screen.findViewById(R.id.button_done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		String path = shadowOf(screen).getResultIntent().getStringExtra("title");
		// inJustDecodeBounds reads only the header, which is enough to check the type and width.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(path))
		{
			BitmapFactory.decodeStream(in, null, options);
		}
		assertEquals("image/png", options.outMimeType);
		// The saved page is as wide as the view.
		assertEquals(view.getWidth(), options.outWidth);
	}

	@Test
	public void undoAndRedoTakeBackAndRestoreTheLastStroke()
	{
		// (100, 50) lies on the stroke from (50, 50) to (150, 50) that stroke() draws.
		int background = view.getBitmap().getPixel(100, 50);
		stroke();
		assertNotEquals(background, view.getBitmap().getPixel(100, 50));
		// Undo restores the background pixel, and redo draws the stroke again.
		screen.findViewById(R.id.drawtool_undo).performClick();
		assertEquals(background, view.getBitmap().getPixel(100, 50));
		screen.findViewById(R.id.drawtool_redo).performClick();
		assertNotEquals(background, view.getBitmap().getPixel(100, 50));
	}

	@Test
	public void longPressAsksBeforeDeletingTheText()
	{
		TextSticker sticker = addText("Hello", DialogInterface.BUTTON_POSITIVE);
		// Cancelling the delete dialog keeps the sticker; confirming it removes the sticker.
		longPress(sticker, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, view.getImages().size());
		longPress(sticker, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, view.getImages().size());
	}

	@Test
	public void emptyOrCancelledTextAddsNothing()
	{
		// Empty text confirmed with OK, and real text with cancel, both add nothing.
		addText("", DialogInterface.BUTTON_POSITIVE);
		addText("Hello", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, view.getImages().size());
	}

	@Test
	public void twoFingersScaleTheText()
	{
		TextSticker sticker = addText("Hello", DialogInterface.BUTTON_POSITIVE);
		float x = sticker.getX(), y = sticker.getY(), width = sticker.getRight() - sticker.getLeft();
		// The fingers start 20 px apart around the sticker's centre and move to 40 px apart. That
		// 2x spread doubles the width while the centre stays at x.
		touch(MotionEvent.ACTION_DOWN, x - 10, y);
		// POINTER_DOWN with pointer index 1 in the index bits: the second finger goes down while
		// the first stays.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 10, y, x + 10, y);
		touch(MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
		assertEquals(2 * width, sticker.getRight() - sticker.getLeft(), 0.01f);
		assertEquals(x, sticker.getX(), 0.01f);
	}

	private void stroke()
	{
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		touch(MotionEvent.ACTION_MOVE, 150, 50);
		touch(MotionEvent.ACTION_UP, 150, 50);
	}

	private TextSticker addText(String text, int button)
	{
		screen.findViewById(R.id.imageview_addtext).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		click(dialog, button);
		// Returns the first image, or null when the dialog added none.
		return view.getImages().isEmpty() ? null : (TextSticker) view.getImages().get(0);
	}

	private void longPress(TextSticker sticker, int button)
	{
		touch(MotionEvent.ACTION_DOWN, sticker.getX(), sticker.getY());
		// Idles past the long-press timeout plus 100 ms so the long-press callback fires before
		// the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(MotionEvent.ACTION_UP, sticker.getX(), sticker.getY());
		click(ShadowAlertDialog.getLatestAlertDialog(), button);
	}

	private void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Idles so that work posted by the click is done before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float... xy)
	{
		// Each x, y pair becomes one pointer, with ids 0, 1 and so on in order; an odd last value
		// is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are both now. The remaining arguments give meta and button
		// state 0, precision 1, and device, edge flags, source and flags 0.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
