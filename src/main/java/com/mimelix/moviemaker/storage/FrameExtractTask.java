/*
 * Renders each image path, in list order, into a video-sized PNG frame named by its index, on a
 * background thread. The video size comes from MovieSettings, which gives 640 x 360 when no title
 * page was made. Each photo is decoded subsampled near that size, scaled to fit, and drawn centred
 * on black. Progress is published after each image, and the listener hears onFinished once the
 * loop ends.
 */
package com.mimelix.moviemaker.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;

import com.mimelix.moviemaker.moviemaker.titlepage.drawview.BitmapLoader;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.MovieSettings;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes the images as the movie's frames, prefix0.png, prefix1.png, ..., each at the video size
 * with the photo fitted inside and centred on black.
 */
public class FrameExtractTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Called on the main thread.
     */
    public interface Listener {
        /**
         * lastFrame counts the frames handled so far starting at 1, and percent is rounded down.
         */
        void onProgress(int lastFrame, int total, int percent);

        void onFinished();
    }

    private final Context context;
    /**
     * A path's index in this list becomes its frame number, so this order is the order of the
     * movie.
     */
    private final ArrayList<String> images;
    private final Listener listener;

    public FrameExtractTask(Context context, ArrayList<String> images, Listener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int width = MovieSettings.getVideoWidth(context);
        int height = MovieSettings.getVideoHeight(context);
        String prefix = FrameStorage.getFramePathPrefix(context);
        int total = images.size();
        for (int i = 0; i < total; i++) {
            // Example: a 4000 x 3000 photo at 640 x 360 is decoded with sample size 4 as 1000 x
            // 750, because halving once more gives 500 across, which is under 640. Scaling by
            // min(0.64, 0.48) then gives 480 x 360.
            Bitmap photo = BitmapLoader.scale(
                    BitmapLoader.decode(context, width, height, true, null, images.get(i)), width, height);
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.BLACK);
            // For the 480 x 360 example, this leaves 80 px of black at the left and at the right.
            canvas.drawBitmap(photo, (width - photo.getWidth()) / 2f, (height - photo.getHeight()) / 2f, null);
            try (FileOutputStream out = new FileOutputStream(prefix + i + ".png")) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A failed write is only logged, and the loop goes on to the next image.
                e.printStackTrace();
            }
            // Both bitmaps are released on each pass, so only one photo and one frame are in
            // memory at a time.
            photo.recycle();
            frame.recycle();
            // With 3 images the percents are 33, 66 and 100. With no images nothing is published,
            // but onFinished still runs.
            publishProgress(i + 1, total, (i + 1) * 100 / total);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0], values[1], values[2]);
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onFinished();
    }
}
