/*
 * Robolectric tests of the gallery screen and the screens it opens. They cover the album list and
 * photo grid built from pictures on the emulated external storage, the strip of picked photos and
 * the launch of MovieMakerScreen, and the list of saved movies with thumbnails loaded in the
 * background and the launch of VideoPlayerActivity. setUp writes the picture files and registers
 * the media provider before each test. The movie tests create their files before calling start(),
 * since the activity is built with whatever is on storage at that moment.
 */
package com.mimelix.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimelix.moviemaker.moviemaker.MovieMakerScreen;

import it.sephiroth.android.library.widget.HListView;
import mediaprovider.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private String older, newer;

    @Before
    public void setUp() throws Exception {
        // b.png gets the earlier date (1000000) and a.png the later (2000000), so newer is the
        // file that comes first both by name and by recency.
        older = MediaFixtures.picture("Pictures/b.png", Color.RED, 1000000L);
        newer = MediaFixtures.picture("Pictures/a.png", Color.BLUE, 2000000L);
        // A zero-length file beside the two real pictures: Pictures holds three files, yet its
        // grid is expected to show two, so empty files are left out.
        new File(Environment.getExternalStorageDirectory(), "Pictures/empty.png").createNewFile();
        MediaFixtures.picture("camera/c.png", Color.GREEN, 3000000L);
        // An album whose only file is empty; it still counts as one of the three albums, and
        // albumWithOnlyEmptyFilesShowsTheEmptyText opens it.
        new File(Environment.getExternalStorageDirectory(), "Empty").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Empty/none.png").createNewFile();
        // Maps the "media" authority to MediaStoreProvider, which the activity queries for its
        // albums and pictures.
        MediaFixtures.registerMediaStore();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so views are laid out
     * and adapters filled when it returns.
     */
    private GalleryActivity start() {
        return Robolectric.buildActivity(GalleryActivity.class).setup().get();
    }

    /**
     * The media store stand-in, keeping each cursor that it hands out.
     */
    public static class KeptCursors extends MediaStoreProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test reaches the
         * cursors only through this list.
         */
        static final ArrayList<Cursor> cursors = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // Each cursor is recorded before it is returned, so the test can later check that the
            // activity closed it.
            cursors.add(cursor);
            return cursor;
        }
    }

    /**
     * Builds a fresh row with a null convertView, so any position can be read even if the ListView
     * has not laid that row out.
     */
    private static String albumName(ListView albums, int position) {
        return ((TextView) albums.getAdapter().getView(position, null, albums).findViewById(R.id.albumName)).getText().toString();
    }

    @Test
    public void pickedPhotosGoToTheMovieScreen() {
        // Cleared so that only cursors opened in this test are counted.
        KeptCursors.cursors.clear();
        // Registered for "media" after setUp, so the activity's queries go through KeptCursors.
        Robolectric.setupContentProvider(KeptCursors.class, "media");
        GalleryActivity activity = start();
        ListView albums = activity.findViewById(R.id.listViewImage);
        // Albums are ordered ignoring case: a plain ordinal sort would put "Empty" and "Pictures"
        // before "camera", since upper-case letters come first.
        assertEquals(3, albums.getAdapter().getCount());
        assertEquals(Arrays.asList("camera", "Empty", "Pictures"),
                Arrays.asList(albumName(albums, 0), albumName(albums, 1), albumName(albums, 2)));

        // Position 2 is Pictures.
        albums.performItemClick(null, 2, 2);
        GridView grid = activity.findViewById(R.id.gridGallery);
        assertEquals(2, grid.getAdapter().getCount());
        // Exactly two queries have been made by the time the grid is filled, and each of their
        // cursors has been closed.
        assertEquals(2, KeptCursors.cursors.size());
        for (Cursor cursor : KeptCursors.cursors) {
            assertTrue(cursor.isClosed());
        }
        // Picks are kept in order and may repeat: grid items 0, 1 and then 0 again give three
        // strip entries.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        HListView strip = activity.findViewById(R.id.hListView1);
        assertEquals(3, strip.getChildCount());
        // Clicking the middle entry (grid item 1, the older picture) removes it, leaving item 0
        // twice.
        strip.getChildAt(1).performClick();
        assertEquals(2, strip.getChildCount());

        activity.findViewById(R.id.imageDone1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieMakerScreen.class.getName(), next.getComponent().getClassName());
        // The extra carries the paths in pick order with duplicates kept, so it holds newer twice.
        assertEquals(new ArrayList<String>(Arrays.asList(newer, newer)), next.getStringArrayListExtra("arrayImage"));
    }

    @Test
    public void albumWithOnlyEmptyFilesShowsTheEmptyText() {
        // Position 1 is the Empty album, whose only file has zero length.
        GalleryActivity activity = start();
        ((ListView) activity.findViewById(R.id.listViewImage)).performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_no_gallery_image).getVisibility());
        // The grid is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gridGallery).getVisibility());
    }

    @Test
    public void movieScreenWithoutImagesCloses() {
        // With an empty image list, the screen shows please_select_image_first and finishes during
        // setup.
        Intent intent = new Intent().putStringArrayListExtra("arrayImage", new ArrayList<String>());
        MovieMakerScreen screen = Robolectric.buildActivity(MovieMakerScreen.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.please_select_image_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myMoviesListsTheMovieFilesAndOpensThePlayer() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "sampleapps/moviemaker");
        folder.mkdirs();
        new File(folder, "Movie_1.mp4").createNewFile();
        new File(folder, "Movie_2.mp4").createNewFile();
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Only Movie_1 gets a frame, keyed by its absolute path and the time 20000000.
        ShadowMediaMetadataRetriever.addFrame(new File(folder, "Movie_1.mp4").getAbsolutePath(), 20000000L, frame);
        GalleryActivity activity = start();
        ListView movies = activity.findViewById(R.id.listViewMovies);
        assertEquals(2, movies.getAdapter().getCount());
        // Row 0 is Movie_1. Its thumbnail is set by a background load, so it may still be empty at
        // this point.
        ImageView thumbnail = movies.getChildAt(0).findViewById(R.id.imageView1);
        // Polls for at most 100 rounds of 50 ms, about 5 s, idling the main looper each time so
        // the load's result can reach the view.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(frame.sameAs(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()));

        movies.performItemClick(null, 1, 1);
        // The click stores the position in the static selectedPosition and opens the player with
        // Movie_2, the file at position 1.
        assertEquals(1, GalleryActivity.selectedPosition);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(folder, "Movie_2.mp4").getAbsolutePath(), next.getStringExtra("videoPath"));
    }

    /**
     * Runs every thumbnail load only after a row has been reused for another position, with one
     * file whose retriever throws.
     */
    @Test
    public void aRecycledRowShowsOnlyItsOwnFrameAndABrokenFileCrashesNothing() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "sampleapps/moviemaker");
        folder.mkdirs();
        File broken = new File(folder, "Broken.mp4"), movie = new File(folder, "Movie_1.mp4");
        broken.createNewFile();
        movie.createNewFile();
        // setDataSource on Broken.mp4 throws IllegalArgumentException; if that escapes load.run()
        // below, the test fails with it.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getAbsolutePath()), new IllegalArgumentException());
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        ShadowMediaMetadataRetriever.addFrame(movie.getAbsolutePath(), 20000000L, frame);
        ArrayList<Runnable> loads = new ArrayList<Runnable>();
        // AsyncTask work is queued in loads instead of being run, so no load starts until the row
        // has been rebound below.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // Takes the row built for position 1 and binds it again to position 0, as ListView does
        // when it recycles a row.
        ListView movies = start().findViewById(R.id.listViewMovies);
        View row = movies.getChildAt(1);
        movies.getAdapter().getView(0, row, movies);
        ImageView thumbnail = row.findViewById(R.id.imageView1);
        // Runs each queued load in turn and delivers its result. At no point may the reused row
        // show Movie_1's red frame, including from the load started for its earlier position.
        for (Runnable load : loads) {
            load.run();
            shadowOf(Looper.getMainLooper()).idle();
            Drawable shown = thumbnail.getDrawable();
            assertTrue(shown == null || !frame.sameAs(((BitmapDrawable) shown).getBitmap()));
        }
    }
}
