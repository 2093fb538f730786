/*
 * Turns a list of image paths into an MP4 slideshow. The screen shows the images in a grid and
 * lets the user set the seconds per image. The user can also put a title image at the front and
 * pick or record an audio track, which is kept in MovieSettings. Pressing done opens a progress
 * dialog the user cannot cancel and starts FrameExtractTask; when onFinished is called, it builds
 * an ffmpeg command from the numbered frames and the audio and runs FfmpegTask. Progress from both
 * stages drives the same arc, and on success the app-named working folder is wiped and the video
 * player opens on the result.
 */
package com.mimelix.moviemaker.moviemaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.mimelix.moviemaker.GalleryActivity;
import com.mimelix.moviemaker.R;
import com.mimelix.moviemaker.VideoPlayerActivity;
import com.mimelix.moviemaker.encoder.CommandBuilder;
import com.mimelix.moviemaker.encoder.FfmpegTask;
import com.mimelix.moviemaker.gallery.ImageGridAdapter;
import com.mimelix.moviemaker.moviemaker.soundrecorder.RecordingScreenActivity;
import com.mimelix.moviemaker.moviemaker.titlepage.CreateTitleScreen;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.MovieSettings;
import com.mimelix.moviemaker.storage.FrameExtractTask;
import com.mimelix.moviemaker.storage.FrameStorage;
import com.mimelix.moviemaker.storage.MediaPathResolver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MovieMakerScreen extends Activity implements FfmpegTask.Callback, FrameExtractTask.Listener {


    /**
     * Read and toggled by SoundPanelTouchListener as well, which is why they are not private;
     * every toggle in this code shows one panel and hides the other.
     */
    View addSoundLayout, titleLayout;
    private Spinner timeSpinner;
    private GridView imageGrid;
    private ImageGridAdapter imageAdapter;
    /**
     * Image paths in movie order. A chosen title image sits at index 0, and selectedTitle
     * remembers which entry it is so that a new title replaces it.
     */
    private ArrayList<String> selectedImages;
    /**
     * Set only by readTimeSelection from the spinner text, and used for the frame rate, the total
     * length and the recording pace.
     */
    private int secondsPerImage;
    private String selectedTitle;
    /**
     * Both this and progressArc stay null until showProcessingDialog runs, and updateProgress
     * drops every update until then.
     */
    private Dialog progressDialog;
    private FfmpegTask ffmpegTask;
    private String moviePath;
    private ArcProgress progressArc;


    /**
     * For an existing directory, deletes each child, recursing into subdirectories, and then
     * deletes the directory itself. The result comes only from that last delete; the results of
     * the child deletes are not checked.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {

        if (fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();
            if (files == null) {
                return true;
            }
            // Loop all the files one by one and remove them
            for (int index = 0; index < files.length; index++) {
                // If a directory is found, recur the method for it
                if (files[index].isDirectory()) {

                    deleteRecursive(files[index]);
                } else {
                    // Otherwise, remove the file
                    files[index].delete();
                }
            }
        }
        // Finally, delete main directory
        return (fileOrDirectory.delete());
    }

    /**
     * Serves both progress callbacks. It does nothing unless the dialog is showing with its arc,
     * so calls made before showProcessingDialog or after dismissal are dropped. The bottom text
     * shows a count such as 12/40.
     */
    private void updateProgress(int lastFrame, int total, int percent) {
        if (progressDialog != null && progressDialog.isShowing() && progressArc != null) {
            progressArc.setProgress(percent);
            progressArc.setBottomText(lastFrame + "/" + total);
        }
    }

    /**
     * Creates the app-named folder on external storage with an empty .nomedia file inside, which
     * makes the Android media scanner skip the folder so working files stay out of galleries. A
     * failed file creation is only logged.
     */
    private void createAppFolder() {
        File appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        if (!appFolder.exists())
            appFolder.mkdirs();
        File file = new File(appFolder, ".nomedia");
        if (!file.exists())
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * The touch listener closes the sound panel when the spinner is touched, and the selection
     * listener re-reads the seconds per image on every change.
     */
    private void setupListeners() {

        // touch listener
        timeSpinner.setOnTouchListener(new SoundPanelTouchListener(this));

        // spinner listener
        timeSpinner.setOnItemSelectedListener(new TimeSpinnerListener(this));

    }

    /**
     * Deletes everything inside the app-named folder and then the folder itself, so
     * createAppFolder has to run again before anything is written there.
     */
    private void clearOldFiles() {
        // delete previously created files
        File appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        File appFolderDir = new File(appFolder + "/");
        if (appFolderDir.isDirectory()) {
            File[] children = appFolderDir.listFiles();

            for (int index = 0; index < children.length; index++) {
                deleteRecursive(children[index]);
            }
        }
        if (appFolder.exists())
            deleteRecursive(appFolder);
    }

    private void setupImageGrid() {
        imageAdapter = new ImageGridAdapter(this, selectedImages);
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * With a missing or empty "arrayImage" list, the activity finishes and shows a toast. finish()
     * only schedules the close, so onCreate still runs its remaining steps.
     */
    private void readIntentImages() {
        // read the intent images
        Intent readImagesIntent = getIntent();
        if (readImagesIntent != null)
            selectedImages = readImagesIntent.getStringArrayListExtra("arrayImage");
        if (selectedImages != null && selectedImages.size() > 0) {
            imageAdapter = new ImageGridAdapter(this, selectedImages);
        } else {
            finish();
            Toast.makeText(MovieMakerScreen.this, R.string.please_select_image_first, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Maps the spinner texts "1" to "5" onto secondsPerImage; any other text leaves the previous
     * value. Callers run it before each use so the value matches the current selection.
     */
    final void readTimeSelection() {
        String selectedItem = (String) timeSpinner.getSelectedItem();
        if (selectedItem.equals("1")) {
            secondsPerImage = 1;
        } else if (selectedItem.equals("2")) {
            secondsPerImage = 2;
        } else if (selectedItem.equals("3")) {
            secondsPerImage = 3;
        } else if (selectedItem.equals("4")) {
            secondsPerImage = 4;
        } else if (selectedItem.equals("5")) {
            secondsPerImage = 5;
        }
    }

    /**
     * Shows the missing-audio toast as a side effect, which is why onClickDoneMovie calls it for
     * user feedback as well as for the check.
     */
    private boolean hasAudioTrack() {
        boolean hasTrack = true;
        if (MovieSettings.getAudioPath(MovieMakerScreen.this) == null) {
            hasTrack = false;
            Toast.makeText(MovieMakerScreen.this, getString(R.string.audio_validity_msg), Toast.LENGTH_SHORT).show();
        }
        return hasTrack;
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Only closes the dialog; the activity stays open with its images and settings.
     */
    @Override
    public void onFailure() {
        dismissProgressDialog();
    }

    /**
     * Encoding progress uses the same arc and counter as extraction progress.
     */
    @Override
    public void onEncodingProgress(int lastFrame, int total, int percent) {
        updateProgress(lastFrame, total, percent);
    }

    @Override
    public void onSuccess(String outputPath) {
        dismissProgressDialog();
        Toast.makeText(this, R.string.successfully_created, Toast.LENGTH_SHORT).show();
        // Clears the app-named working folder before the player opens on the path passed under
        // "videoPath".
        clearOldFiles();
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("videoPath", outputPath);
        startActivity(intent);
        GalleryActivity.selectedPosition = -1;
        finish();
    }

    /**
     * Builds and starts the encode only when an audio path is set, the same check onClickDoneMovie
     * makes. The output is sampleapps/moviemaker/<movie name>.mp4 on external storage, and that
     * folder is created here if it is missing.
     */
    @Override
    public void onFinished() {

        if (MovieSettings.getAudioPath(MovieMakerScreen.this) != null) {
            CommandBuilder commandBuilder = new CommandBuilder(MovieMakerScreen.this);


            String frameSearchPath = FrameStorage.getFramePathPrefix(this);
            // create the output folder for the movie

            final File userFolder = new File(Environment.getExternalStorageDirectory()
                    + File.separator
                    + "sampleapps" + File.separator + "moviemaker/");
            if (!userFolder.exists()) {
                userFolder.mkdirs();
            }


            final File moviePathFile = new File(userFolder, MovieSettings.getMovieName(this) + ".mp4");
            this.moviePath = moviePathFile.getAbsolutePath();


            // The %1d pattern matches prefix0.png, prefix1.png, … prefix10.png, so frames must be
            // numbered from 0 with no gaps, as FrameExtractTask writes them.
            String framePattern = frameSearchPath + "%1d.png";

            if (MovieSettings.getAudioPath(this) != null) {
                String audioFilePath = MovieSettings.getAudioPath(this);
                String[] framesToVideoCmd = null;
                File audioFile = new File(audioFilePath);
                try {
                    if (audioFile.exists()) {
                        float videoFrameWidth = MovieSettings.getVideoWidth(this);
                        float videoFrameHeight = MovieSettings.getVideoHeight(this);
                        // Worked example: 5 images at 2 seconds each give totalSeconds 10 and a
                        // frameRate of 1/2 = 0.5, so each frame is held for two seconds of video.
                        int imageCount = selectedImages.size();
                        int totalSeconds = secondsPerImage * imageCount;
                        float frameRate = (float) 1 / secondsPerImage;
                        Log.v("test", "time " + frameRate);
                        framesToVideoCmd = commandBuilder.buildVideoCommand(framePattern, audioFilePath, moviePath, videoFrameWidth, videoFrameHeight, totalSeconds, frameRate);
                    }
                } catch (Exception e) {
                }
                // Without the audio file there is no command: end as a failed encode does.
                if (framesToVideoCmd == null) {
                    onFailure();
                    return;
                }
                // The joined string only feeds the log line; the task receives the array itself.
                StringBuilder builder = new StringBuilder();
                for (String aFramesToVideoCmd : framesToVideoCmd) {
                    builder.append(aFramesToVideoCmd + " ");
                }
                Log.e("cmd", builder.toString());

                /*
                Create ffmpeg call back
                */
                // total duration of video in milliseconds(ms)
                long durationMillis = selectedImages.size() * secondsPerImage * 1000;

                // The activity is passed twice, once as the context and once as the callback
                // target.
                ffmpegTask = new FfmpegTask(this, this, durationMillis);
                ffmpegTask.setCommand(framesToVideoCmd);
                ffmpegTask.setOutputPath(moviePath);
                ffmpegTask.execute("sh");
            }
        }
    }


    @Override
    public void onProgress(int lastFrame, int total, int percent) {
        updateProgress(lastFrame, total, percent);
    }

    /**
     * Must run before either task starts, because updateProgress ignores calls until the dialog
     * and arc exist. The user cannot cancel the dialog, so it closes only through
     * dismissProgressDialog, from onSuccess or onFailure.
     */
    public void showProcessingDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_processing, null);
        progressArc = (ArcProgress) view.findViewById(R.id.arc_progress);

        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(view);

        progressArc.setProgress(0);
        // Starting label only; the first progress update replaces it with lastFrame/total.
        progressArc.setBottomText("1/2");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The four labels are looked up after show(), and each one gets its own
        // ImageLabelClickListener bound to this screen.
        ImageView first = (ImageView) progressDialog.findViewById(R.id.imageLabel1);
        ImageView second = (ImageView) progressDialog.findViewById(R.id.imageLabel2);
        ImageView third = (ImageView) progressDialog.findViewById(R.id.imageLabel3);
        ImageView fourth = (ImageView) progressDialog.findViewById(R.id.imageLabel4);


        first.setOnClickListener(new ImageLabelClickListener(this));
        second.setOnClickListener(new ImageLabelClickListener(this));
        third.setOnClickListener(new ImageLabelClickListener(this));
        fourth.setOnClickListener(new ImageLabelClickListener(this));


    }

    /**
     * Request 1001 is the audio pick from selectMusic, whose content URI is turned into a file
     * path for MovieSettings. Request 1000 is CreateTitleScreen returning a title image path under
     * "title". A result with no data intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
                Log.e("Audio URI", data.getData() + "");
                MovieSettings.setAudioPath(MovieMakerScreen.this, MediaPathResolver.getPath(this, data.getData()));
            }
            if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
                String titlePath = data.getStringExtra("title");
                if (titlePath != null) {
                    // Titles replace each other rather than stacking: with [a, b], title t1 gives
                    // [t1, a, b], and a later t2 removes t1 to give [t2, a, b].
                    if (selectedTitle != null)
                        selectedImages.remove(selectedTitle);
                    selectedTitle = titlePath;
                    selectedImages.add(0, titlePath);
                    imageAdapter.notifyDataSetChanged();
                }

            }

        }
    }

    /**
     * Back first closes an open sound panel. Only when the panel is hidden can an ad show before
     * the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (addSoundLayout.getVisibility() == View.VISIBLE) {
            addSoundLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            if (AdManager.isAdReady(getApplication())) {
                AdManager.showAd();
            }
            super.onBackPressed();
        }
    }

    /**
     * Re-reads the time first so secondsPerImage is current even if the spinner was never changed.
     */
    public void onClickAddSound(View view) {
        // toggle between the sound panel and the title panel

        readTimeSelection();


        if (addSoundLayout.getVisibility() == View.VISIBLE) {
            addSoundLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        } else {

            addSoundLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        }

    }

    public void onClickCreateTitle(View view) {

        // The title image path comes back through onActivityResult under request code 1000.
        startActivityForResult(new Intent(this, CreateTitleScreen.class), 1000);
    }

    public void onClickDoneMovie(View view) {

        Log.e("audiopath1", "" + MovieSettings.getAudioPath(this));
        readTimeSelection();


        // Needs at least one image and an audio path. When the path is missing, hasAudioTrack
        // shows a toast and nothing starts.
        if (selectedImages.size() > 0 && hasAudioTrack() && MovieSettings.getAudioPath(MovieMakerScreen.this) != null) {
            // create intermediate image files

            showProcessingDialog();


            // The task reports to this screen as its listener, and encoding starts only from
            // onFinished.
            FrameExtractTask task = new FrameExtractTask(this, selectedImages, this);
            task.execute();


        }
    }

    /**
     * Order matters here. Views are found before readIntentImages and setupImageGrid use them,
     * leftover files are wiped before the folder is recreated, and the audio path is reset so a
     * track from an earlier movie is not reused.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_maker_screen);

        addSoundLayout = findViewById(R.id.layout_add_sound);
        titleLayout = findViewById(R.id.layout_create_title);
        timeSpinner = (Spinner) findViewById(R.id.spinner_time);
        imageGrid = (GridView) findViewById(R.id.girdview_selected_images);
        // Preselects the spinner's second entry before any listener is attached.
        timeSpinner.setSelection(1);
        readIntentImages();
        setupImageGrid();
        clearOldFiles();
        setupListeners();
        MovieSettings.setAudioPath(MovieMakerScreen.this, null);

        if (AdManager.isAdReady(getApplication())) {
            AdManager.showAd();
        }

        createAppFolder();
    }


    /**
     * Coming back from the recording or title screen shows the title panel again.
     */
    @Override
    protected void onResume() {

        // Hide the sound panel whenever the screen resumes
        if (addSoundLayout.getVisibility() == View.VISIBLE) {
            addSoundLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        }


        super.onResume();
    }

    /**
     * Hands the images and pace to the recorder under the keys it reads, "array_uri" and
     * "selection". The recorder stores its audio path in MovieSettings, where onClickDoneMovie
     * later reads it.
     */
    public void recordSound(View view) {
        readTimeSelection();
        Intent recordIntent = new Intent(this, RecordingScreenActivity.class);
        recordIntent.putExtra("array_uri", selectedImages);
        recordIntent.putExtra("selection", secondsPerImage);
        startActivity(recordIntent);
    }

    /**
     * The chooser's result returns through onActivityResult with request code 1001;
     * EXTRA_LOCAL_ONLY asks for content already on the device.
     */
    public void selectMusic(View view) {

        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1001);
    }

}
