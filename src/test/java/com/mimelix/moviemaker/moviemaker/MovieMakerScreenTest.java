/*
 * Robolectric tests of MovieMakerScreen opened with three photos. They cover the image grid and
 * pace spinner, the sound and title panels, and picking music by file or media store URI. They
 * also cover making the movie with the host's ffmpeg, the recorder screen that steps through the
 * images while recording, and title images placed in front. Each flow is driven by clicking views
 * found by their string text. The chosen audio path is read back through
 * MovieSettings.getAudioPath. Launched activities are not started; the test takes their Intents,
 * feeds results back with receiveResult, or builds the activity itself.
 */
package com.mimelix.moviemaker.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mimelix.moviemaker.MediaFixtures.run;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.mimelix.moviemaker.MediaFixtures;
import com.mimelix.moviemaker.R;
import com.mimelix.moviemaker.VideoPlayerActivity;
import com.mimelix.moviemaker.moviemaker.soundrecorder.RecordingScreenActivity;
import com.mimelix.moviemaker.moviemaker.titlepage.CreateTitleScreen;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.MovieSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MovieMakerScreenTest {
    /**
     * Paths of the three photos in the order given to the screen; the Intent gets a copy of the
     * list.
     */
    private final ArrayList<String> photos = new ArrayList<String>();
    private MovieMakerScreen screen;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each photo gets its own colour: rgb(0,0,200), rgb(80,0,200) and rgb(160,0,200).
            photos.add(MediaFixtures.picture("DCIM/photo" + i + ".png", Color.rgb(80 * i, 0, 200), 1000000L));
        }
        MediaFixtures.registerMediaStore();
        Intent intent = new Intent().putStringArrayListExtra("arrayImage", new ArrayList<String>(photos));
        screen = Robolectric.buildActivity(MovieMakerScreen.class, intent).setup().get();
    }

    /**
     * Clicks the shown view with that text, as the layout binds it.
     */
    private static void click(Activity activity, int text) {
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the first match in tree order is the one clicked.
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    @Test
    public void screenShowsTheImagesAndThePaceAndBackClosesTheSoundPanelFirst() {
        assertEquals(3, ((GridView) screen.findViewById(R.id.girdview_selected_images)).getAdapter().getCount());
        Spinner pace = screen.findViewById(R.id.spinner_time);
        // Five pace choices, with "2" selected at start; the recorder test relies on that default.
        assertEquals(5, pace.getCount());
        assertEquals("2", pace.getSelectedItem());

        click(screen, R.string.add_sound);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_add_sound).getVisibility());
        // Opening the sound panel hides the title panel.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_create_title).getVisibility());
        // The first back press only closes the open sound panel; the second one finishes the
        // screen.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_add_sound).getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void makesTheMovieFromThePhotosAndTheChosenMusic() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.m4a");
        song.getParentFile().mkdirs();
        // A real 20 s audio file for ffmpeg to use.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=20", song.getPath());
        ((Spinner) screen.findViewById(R.id.spinner_time)).setSelection(2);

        click(screen, R.string.add_sound);
        click(screen, R.string.select_music);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // A file URI is taken as its path at once, even though no file exists there.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/a.mp3"))));
        assertEquals("/sdcard/a.mp3", MovieSettings.getAudioPath(screen));
        // Looks up the song's row in the audio media store so the next result is a content URI.
        // The screen turns that URI back into the song's file path.
        Cursor cursor = screen.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, null, null, null);
        cursor.moveToFirst();
        Uri picked = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(song.getAbsolutePath(), MovieSettings.getAudioPath(screen));

        click(screen, R.string.make_movie);
        // A progress dialog shows while the movie is made in the background.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits up to 1200 rounds of 100 ms, about two minutes, for the screen to finish after it
        // opens the player.
        for (int i = 0; i < 1200 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        String movie = player.getStringExtra("videoPath");
        // Movies are saved in sampleapps/moviemaker.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "sampleapps/moviemaker"), new File(movie).getParentFile());
        // The video stream must last 9 s, within 0.05 s.
        assertEquals(9.0, Double.parseDouble(run("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=duration", "-of", "csv=p=0", movie)), 0.05);
        assertEquals("audio", run("ffprobe", "-v", "error", "-select_streams", "a:0",
                "-show_entries", "stream=codec_type", "-of", "csv=p=0", movie));
        assertFalse(new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name)).exists());
        // The progress dialog has been dismissed by the end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAudioNothingStarts() {
        click(screen, R.string.make_movie);
        // Without audio, the screen only shows the audio_validity_msg toast: no dialog was ever
        // created and the screen stays open.
        assertEquals(screen.getString(R.string.audio_validity_msg), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
    }

    /**
     * Opens the recorder from the sound panel and presses record.
     */
    private ActivityController<RecordingScreenActivity> record() {
        click(screen, R.string.add_sound);
        click(screen, R.string.record_sound);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ActivityController<RecordingScreenActivity> controller = Robolectric.buildActivity(RecordingScreenActivity.class, intent).setup();
        controller.get().findViewById(R.id.imageRecordSound).performClick();
        return controller;
    }

    @Test
    public void narrationIsRecordedWhileTheImagesShowAtThePace() {
        RecordingScreenActivity recorder = record().get();
        SeekBar seekBar = recorder.findViewById(R.id.seekbar);
        // Three photos at the default pace of 2 give 6 steps.
        assertEquals(6, seekBar.getMax());

        // One step a second: 5 s of virtual time moves the bar to 5, and the sixth second ends the
        // recording and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5, seekBar.getProgress());
        assertFalse(recorder.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(recorder.isFinishing());
        assertEquals(recorder.getString(R.string.recording_completed), ShadowToast.getTextOfLatestToast());
        // The recording is saved to MovieMaker/audio/Audio.3gp and becomes the screen's audio
        // path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MovieMaker/audio/Audio.3gp").getAbsolutePath(),
                MovieSettings.getAudioPath(screen));
    }

    /**
     * No shadow: MediaRecorder's own prepare opens the output file.
     */
    @Implements(MediaRecorder.class)
    public static class FrameworkRecorder {
    }

    /**
     * With the real MediaRecorder, the blocked output path makes recording fail. The bar must not
     * move, the screen stays open and no audio path is saved.
     */
    @Test
    @Config(shadows = FrameworkRecorder.class)
    public void aRecordingThatCannotBeWrittenKeepsNoAudioAndRunsNoSlideshow() throws Exception {
        // A plain file sits where the audio folder should be, so no recording file can be created
        // inside it.
        new File(Environment.getExternalStorageDirectory(), "MovieMaker/audio").createNewFile();
        RecordingScreenActivity recorder = record().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, ((SeekBar) recorder.findViewById(R.id.seekbar)).getProgress());
        assertFalse(recorder.isFinishing());
        assertNull(MovieSettings.getAudioPath(screen));
    }

    @Test
    public void leavingTheRecorderEndsItsSlideshow() {
        ActivityController<RecordingScreenActivity> recorder = record();
        // Two seconds in, the recorder is paused, stopped and destroyed. The next 10 s must post
        // no toast at all, so its timed steps end with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recorder.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aMissingAudioFileEndsTheProcessing() throws Exception {
        click(screen, R.string.add_sound);
        click(screen, R.string.select_music);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // A path to a file that does not exist is accepted when picked; the failure only shows
        // once the movie is made.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/gone.mp3"))));
        click(screen, R.string.make_movie);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits up to 100 rounds of 50 ms for the dialog to close.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        // The screen stays open instead of going on to the player.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTitleBecomesTheFirstImageAndASecondReplacesIt() {
        click(screen, R.string.create_title);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateTitleScreen.class.getName(), intent.getComponent().getClassName());
        // Two title results in a row grow the grid by only one, to 4, since the second title
        // replaces the first at the front.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("title", "/t1.png"));
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("title", "/t2.png"));
        GridView grid = screen.findViewById(R.id.girdview_selected_images);
        assertEquals(4, grid.getAdapter().getCount());
        ArrayList<String> expected = new ArrayList<String>(photos);
        expected.add(0, "/t2.png");
        // The recorder's array_uri extra exposes the full image list, title first.
        click(screen, R.string.add_sound);
        click(screen, R.string.record_sound);
        assertEquals(expected, shadowOf(screen).getNextStartedActivity().getStringArrayListExtra("array_uri"));
    }
}
