package com.mimelix.moviemaker.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.mimelix.moviemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the app keeps the pictures it makes, in a folder named after the app on external storage.
 */
public class FrameStorage
{
	/**
	 * Saves the title page as title_<time>.png and returns its path, or null if writing failed.
	 */
	public static String exportTitlePage(Context context, Bitmap bitmap)
	{
		File folder = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name));
		folder.mkdirs();
		File file = new File(folder, "title_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * The movie's frames are this prefix followed by 0.png, 1.png, ... in the app folder.
	 */
	public static String getFramePathPrefix(Context context)
	{
		return Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/frame_";
	}
}
