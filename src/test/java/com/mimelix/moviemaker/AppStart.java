/*
 * Starts the gallery under Robolectric on pictures copied from a real folder and saves an image of
 * the result. The test first copies each subfolder of the albums property into emulated external
 * storage. It then registers a media content provider and fully starts GalleryActivity. showScreen
 * waits for background image loading, then draws the window into a PNG file.
 */
package com.mimelix.moviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import mediaprovider.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The start: mvn test -Dtest=AppStart -Dalbums=FOLDER. Each subfolder of FOLDER becomes an album
 * on the emulated external storage; GalleryActivity starts on it under Robolectric, and the screen
 * is written to target/gallery.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The albums property must name an existing directory; otherwise File or listFiles gives
        // null and the loop throws.
        File[] albums = new File(System.getProperty("albums")).listFiles(File::isDirectory);
        for (File album : albums) {
            File target = new File(Environment.getExternalStorageDirectory(), album.getName());
            target.mkdirs();
            for (File picture : album.listFiles(File::isFile)) {
                // Without REPLACE_EXISTING, a file already at the target makes the copy throw.
                // COPY_ATTRIBUTES keeps the file times.
                Files.copy(picture.toPath(), new File(target, picture.getName()).toPath(),
                        StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // The provider takes the "media" authority used by MediaStore's uris. It is registered
        // before the activity starts, so the picker's queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // setup() runs create, start and resume, so onResume's movie listing has already happened.
        Activity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        showScreen(activity, "target/gallery.png");
    }

    /**
     * Lets the image loader's threads finish, then draws the window into a PNG.
     */
    static void showScreen(Activity activity, String path) throws Exception {
        // Twenty rounds of a real 100 ms sleep plus 100 ms of looper time give loader threads
        // about two seconds to post their results, which the main looper then runs.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + new File(path).getAbsolutePath());
    }
}
