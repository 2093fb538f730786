/*
 * Shows a photo picker in the upper views and, below it, the .mp4 files found in
 * sampleapps/moviemaker on external storage. onResume rebuilds the name list and a new adapter
 * each time the screen comes back, and a tap turns the row's position back into a file path for
 * VideoPlayerActivity. The tapped position is also kept in the static selectedPosition, which
 * other screens can read and reset.
 */
package com.mimelix.moviemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mimelix.moviemaker.gallery.PhotoPickerView;
import com.mimelix.moviemaker.gallery.VideoThumbnailAdapter;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: the photo picker above, the movies made so far below. A tap on a movie plays it.
 */
public class GalleryActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * The movie last opened from the list; MovieMakerScreen resets it to -1.
     */
    public static int selectedPosition = -1;

    private ListView movieList;
    /**
     * The adapter is given this same list, so a row's position indexes the matching name directly
     * in onItemClick.
     */
    private ArrayList<String> movieNames = new ArrayList<String>();

    /**
     * Both the listing and the path given to the player are built from this folder, so the two
     * always agree.
     */
    private static File movieFolder() {
        return new File(Environment.getExternalStorageDirectory(), "sampleapps/moviemaker");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // The picker is built only for its effect on the three views; no reference to it is kept
        // here.
        new PhotoPickerView(this, (LinearLayout) findViewById(R.id.layout_albums),
                (HListView) findViewById(R.id.hListView1), (LinearLayout) findViewById(R.id.linearBottom));
        movieList = (ListView) findViewById(R.id.listViewMovies);
        movieList.setOnItemClickListener(this);
    }

    /**
     * Lists the movie files again, so a movie made or deleted meanwhile shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        movieNames = new ArrayList<String>();
        String[] names = movieFolder().list();
        // list() gives null when the folder is missing or unreadable, and the list then stays
        // empty.
        if (names != null) {
            // Names of the form Movie_<millis> with the same number of digits sort oldest first.
            Arrays.sort(names);
            for (String name : names) {
                // The match is case-sensitive, so a name ending in .MP4 is not listed.
                if (name.endsWith(".mp4")) {
                    movieNames.add(name);
                }
            }
        }
        movieList.setAdapter(new VideoThumbnailAdapter(this, movieNames));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("videoPath", new File(movieFolder(), movieNames.get(position)).getAbsolutePath());
        startActivity(intent);
    }
}
