/*
 * Robolectric tests of VideoPlayerActivity started with a videoPath extra. The player plays that
 * file, passes it to the media scanner and finishes when playback completes. Its delete control
 * asks for confirmation before it removes the file and closes. setUp creates an empty movie file
 * and builds the activity for it before each test.
 */
package com.mimelix.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private File movie;
    private VideoPlayerActivity player;

    @Before
    public void setUp() throws Exception {
        movie = new File(Environment.getExternalStorageDirectory(), "sampleapps/moviemaker/Movie_1.mp4");
        movie.getParentFile().mkdirs();
        movie.createNewFile();
        Intent intent = new Intent().putExtra("videoPath", movie.getAbsolutePath());
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    /**
     * Finds the delete control as the second child of the video view's parent, so it depends on
     * the layout's child order. It returns the dialog that the click opened.
     */
    private AlertDialog askToDelete() {
        View video = player.findViewById(R.id.videoView);
        ((ViewGroup) video.getParent()).getChildAt(1).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void playsAndScansTheMovieAndClosesWhenItEnds() {
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(movie.getAbsolutePath(), shadowOf(video).getVideoPath());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(movie.getAbsolutePath()));
        // Calls the registered completion listener directly, passing null for the MediaPlayer.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void deleteAsksFirst() {
        askToDelete().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles so that work posted by the dialog button runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(movie.exists());
        assertFalse(player.isFinishing());

        // A second dialog, confirmed this time: the file must be gone, the deleted toast shown and
        // the player closing.
        askToDelete().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(movie.exists());
        assertEquals(player.getString(R.string.your_video_is_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
