package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The movie's settings in SharedPreferences. The canvas size that DrawView stores for the title
 * page is the video size that MovieMakerScreen reads.
 */
public class MovieSettings
{
	private static final String PREFS = "movie_settings";
	private static final String AUDIO_PATH = "audio_path";
	private static final String CANVAS_WIDTH = "canvas_width";
	private static final String CANVAS_HEIGHT = "canvas_height";
	private static final String DEFAULT_TEXT = "default_text";

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Null until a track is chosen or recorded.
	 */
	public static String getAudioPath(Context context)
	{
		return prefs(context).getString(AUDIO_PATH, null);
	}

	public static void setAudioPath(Context context, String path)
	{
		prefs(context).edit().putString(AUDIO_PATH, path).apply();
	}

	/**
	 * A new name on each call, so an earlier movie is never overwritten.
	 */
	public static String getMovieName(Context context)
	{
		return "Movie_" + System.currentTimeMillis();
	}

	public static void setCanvasWidth(Context context, int width)
	{
		prefs(context).edit().putInt(CANVAS_WIDTH, width).apply();
	}

	public static void setCanvasHeight(Context context, int height)
	{
		prefs(context).edit().putInt(CANVAS_HEIGHT, height).apply();
	}

	/**
	 * The title page's canvas width, or 640 when no title page was made.
	 */
	public static int getVideoWidth(Context context)
	{
		return prefs(context).getInt(CANVAS_WIDTH, 640);
	}

	public static int getVideoHeight(Context context)
	{
		return prefs(context).getInt(CANVAS_HEIGHT, 360);
	}

	public static String getDefaultText(Context context)
	{
		return prefs(context).getString(DEFAULT_TEXT, "");
	}

	public static void setDefaultText(Context context, String text)
	{
		prefs(context).edit().putString(DEFAULT_TEXT, text).apply();
	}

	/**
	 * A number as a String, in dp.
	 */
	public static String getTextSize(Context context)
	{
		return "24";
	}

	public static int getFontColor(Context context)
	{
		return Color.WHITE;
	}

	public static String getFontName(Context context)
	{
		return "sans-serif";
	}
}
