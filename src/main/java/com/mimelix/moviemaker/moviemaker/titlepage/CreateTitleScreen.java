/*
 * Activity for composing a title image around a DrawView. The user can draw freehand strokes, fill
 * the background from the color palette and add text stickers, while toolbar buttons show and hide
 * the tool panels. Palette clicks arrive through onColorSelected and change only the drawing
 * background. The AmbilWarna picker's ColorPickerListener writes back into drawColor,
 * drawColorImage and drawView to change the brush. Done renders the view to a bitmap, exports it
 * and returns its path to the caller.
 */
package com.mimelix.moviemaker.moviemaker.titlepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dexati.adclient.AdManager;
import com.mimelix.moviemaker.R;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.DrawView;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.DrawTitleListener;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.MovieSettings;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.TextInputDialog;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.TextSticker;
import com.mimelix.moviemaker.storage.FrameStorage;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CreateTitleScreen extends Activity implements SeekBar.OnSeekBarChangeListener, ColorListener, DrawTitleListener
{
	private LinearLayout colorCodeLinearLayout;
	private View colorCodeLayout;
	private View brushSizeLayout;
	private SeekBar brushSizeSeekBar;
	private View drawToolLayout;

	/**
	 * Package-private so ColorPickerListener can update the preview, the stored color and the
	 * brush directly.
	 */
	ImageView drawColorImage;
	int drawColor = Color.WHITE;
	DrawView drawView;

	/**
	 * Order matters: drawView is looked up before the seek bar listener is attached, because
	 * onProgressChanged writes to drawView as soon as setProgress changes the value.
	 */
	private void initViews()
	{
		brushSizeLayout = findViewById(R.id.layout_drawtool_brush);
		drawColorImage = (ImageView) findViewById(R.id.imageview_draw_color);
		drawColorImage.setBackgroundColor(drawColor);

		colorCodeLayout = findViewById(R.id.color_code_layout);
		colorCodeLinearLayout = (LinearLayout) findViewById(R.id.color_code_linear_layout);

		drawView = (DrawView) findViewById(R.id.drawview);
		drawToolLayout = findViewById(R.id.drawtool_layout);
		brushSizeSeekBar = (SeekBar) findViewById(R.id.seekbar_drawtool_brush_size);
		brushSizeSeekBar.setOnSeekBarChangeListener(this);
		brushSizeSeekBar.setProgress(10);

		// populate
		ColorPalette.populate(this, colorCodeLinearLayout, this);

		// Starts with the same gray that is one of the palette swatches.
		drawView.setBackgroundColor(Color.parseColor("#999966"));

		// Runs the draw button handler so text mode is off, the palette is hidden and the draw
		// icons are set. It toggles the draw tool panel, so its final visibility depends on how
		// the layout starts.
		onClickDraw(null);
	}

	/**
	 * Builds a text sticker from the saved font, size, color and default text and places it near
	 * the view's center.
	 */
	@Override
	public void insertTitleText()
	{
		int color = MovieSettings.getFontColor(CreateTitleScreen.this);
		float density = getResources().getDisplayMetrics().density;
		// The saved size is a string, so a non-numeric value makes parseFloat throw
		// NumberFormatException.
		float textSize = Float.parseFloat(MovieSettings.getTextSize(CreateTitleScreen.this));

		// Converts to pixels and truncates; for example, 20 at density 2.0 becomes 40.
		textSize = (int) (textSize * density);
		String text = MovieSettings.getDefaultText(getApplicationContext());

		final TextSticker sticker = new TextSticker(text, MovieSettings.getFontName(CreateTitleScreen.this), (int) textSize, color, null, getResources(), CreateTitleScreen.this);
		sticker.setEditable(true);
		drawView.addItem(sticker);

		// For a 1000x600 view the rectangle is (500, 250, 600, 300), so the sticker is centered at
		// (550, 275), just right of and above the middle.
		int left = drawView.getWidth() / 2;
		int top = drawView.getHeight() / 2 - 50;
		int right = left + 100;
		int bottom = drawView.getHeight() / 2;

		RectF rectF = new RectF(left, top, right, bottom);

		// The sticker was just appended, so it is the last item that this call updates.
		drawView.updateLastTextItem(CreateTitleScreen.this, rectF.centerX(), rectF.centerY(), rectF);
	}

	/**
	 * Palette colors set the drawing background only; the brush color comes from the AmbilWarna
	 * picker.
	 */
	@Override
	public void onColorSelected(String hex)
	{
		drawView.setBackgroundColor(Color.parseColor(hex));
	}

	public void openColorPicker()
	{
		final AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(CreateTitleScreen.this, drawColor, false, new ColorPickerListener(this));

		colorPicker.show();
	}

	@Override
	public void onBackPressed()
	{
		if (AdManager.isAdReady(this.getApplication()))
		{

			AdManager.showAd();
		}
		super.onBackPressed();
	}

	/**
	 * Any tool action other than the brush toggle also hides the brush size panel. Done also
	 * closes the draw tool panel.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.drawtool_brush_size:
				if (brushSizeLayout.getVisibility() == View.VISIBLE)
					brushSizeLayout.setVisibility(View.GONE);
				else
					brushSizeLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.drawtool_undo:
				brushSizeLayout.setVisibility(View.GONE);
				drawView.undo();
				break;
			case R.id.drawtool_redo:
				brushSizeLayout.setVisibility(View.GONE);
				drawView.redo();
				break;
			case R.id.drawtool_done:
				brushSizeLayout.setVisibility(View.GONE);
				drawToolLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Toggles the palette and its button icon. The draw tool panel is always closed, so only one
	 * panel shows at a time.
	 */
	public void onClickAddBackground(View view)
	{
		if (colorCodeLayout.getVisibility() == View.VISIBLE)
		{
			colorCodeLayout.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.imageview_bg)).setImageResource(R.drawable.btn_add_bg_normal);
		}
		else
		{
			colorCodeLayout.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.imageview_bg)).setImageResource(R.drawable.btn_add_bg_selected);
		}
		drawToolLayout.setVisibility(View.GONE);
	}

	public void onClickAddText(View view)
	{
		((ImageView) findViewById(R.id.imageview_draw)).setImageResource(R.drawable.btn_draw_text_normal);
		((ImageView) findViewById(R.id.imageview_addtext)).setImageResource(R.drawable.btn_add_text_selected);
		// With text mode on, DrawView routes touches to its gesture handler instead of drawing
		// strokes.
		drawView.setTextMode(true);

		new TextInputDialog(CreateTitleScreen.this);
	}

	/**
	 * If the export returns null, no result is set before finish, so the caller receives the
	 * default RESULT_CANCELED.
	 */
	public void onClickDone(View view)
	{
		String path = FrameStorage.exportTitlePage(this, drawView.getBitmap());

		if (path != null)
		{
			Intent intent = new Intent();
			intent.putExtra("title", path);
			setResult(RESULT_OK, intent);
		}

		finish();
	}

	public void onClickDraw(View view)
	{
		if (drawToolLayout.getVisibility() == View.VISIBLE)
			drawToolLayout.setVisibility(View.GONE);
		else
			drawToolLayout.setVisibility(View.VISIBLE);

		colorCodeLayout.setVisibility(View.GONE);
		((ImageView) findViewById(R.id.imageview_draw)).setImageResource(R.drawable.btn_draw_text_selected);
		((ImageView) findViewById(R.id.imageview_addtext)).setImageResource(R.drawable.btn_add_text_normal);
		((ImageView) findViewById(R.id.imageview_bg)).setImageResource(R.drawable.btn_add_bg_normal);
		drawView.setTextMode(false);
	}

	public void onClickPickColor(View view)
	{
		openColorPicker();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_create_title_screen);

		initViews();
		if (AdManager.isAdReady(this.getApplication()))
		{

			AdManager.showAd();
		}
	}

	/**
	 * Forwards the seek bar value unchanged as the stroke width in pixels, 0 included.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		drawView.setBrushSize(progress);
	}

	// Empty Functions
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{}

	// Empty Functions
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{}
}
