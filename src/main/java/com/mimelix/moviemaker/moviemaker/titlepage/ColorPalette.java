package com.mimelix.moviemaker.moviemaker.titlepage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimelix.moviemaker.R;

import java.util.ArrayList;

/**
 * Populate horizontal linear layout with ImageViews each filled with
 * a unique color
 */
public class ColorPalette
{

	/**
	 * Shared by every caller. Cleared on each populate, so it holds only the latest set.
	 */
	public static ArrayList<ImageView> swatches = new ArrayList<>();

	// Hex codes for colors to populate palette
	private static final String[] colorHexes = new String[]{
		"#f9c82d",
		"#a7d163",
		"#d13f4a",
		"#0dcdc0",
		"#999966",
		"#99ccff",
		"#ff6600",
		"#ffff66",
		"#ff99ff",
		"#ff6699",
		"#339933",
		"#c88f70",
		"#7bfff4",
		"#818d6c",
		"#3fd18b"
	};

	/**
	 * Views are appended without clearing the container, so populating the same container twice
	 * duplicates swatches.
	 */
	public static void populate(Context context, LinearLayout container, ColorListener listener)
	{
		swatches.clear();

		for (int i = 0; i < colorHexes.length; i++)
		{
			// Create a new ImageView for each color and set bg color
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.layout_bottom_bar_for_shirt, null);
			ImageView swatch = (ImageView) view.findViewById(R.id.imageShapes);
			swatch.setBackgroundColor(Color.parseColor(colorHexes[i]));
			// The tag is the exact hex string that SwatchClickListener casts back and reports.
			swatch.setTag(colorHexes[i]);

			// Set an onClickListener on each ImageView
			swatch.setOnClickListener(new SwatchClickListener(listener, swatch));

			// Finally add each ImageView to linear layout and array list
			swatches.add(swatch);
			container.addView(view);
		}
	}
}
