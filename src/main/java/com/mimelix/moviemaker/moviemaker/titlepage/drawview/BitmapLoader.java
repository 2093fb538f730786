package com.mimelix.moviemaker.moviemaker.titlepage.drawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads pictures sized for a target area.
 */
public class BitmapLoader
{
	/**
	 * uri is a file path or a content: or file: uri. With subsample, the picture is halved as long
	 * as it stays at least width x height, which must then be positive. A null config keeps the
	 * default. Returns null when the picture cannot be read.
	 */
	public static Bitmap decode(Context context, int width, int height, boolean subsample, Bitmap.Config config, String uri)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try
		{
			try (InputStream in = open(context, uri))
			{
				BitmapFactory.decodeStream(in, null, options);
			}
			int sampleSize = 1;
			while (subsample && options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height)
				sampleSize *= 2;
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			if (config != null)
				options.inPreferredConfig = config;
			try (InputStream in = open(context, uri))
			{
				return BitmapFactory.decodeStream(in, null, options);
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private static InputStream open(Context context, String uri) throws IOException
	{
		Uri parsed = Uri.parse(uri);
		return parsed.getScheme() == null ? new FileInputStream(uri) : context.getContentResolver().openInputStream(parsed);
	}

	/**
	 * Scales up or down to the largest size inside width x height with the same ratio.
	 */
	public static Bitmap scale(Bitmap bitmap, int width, int height)
	{
		float factor = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)), Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
	}
}
