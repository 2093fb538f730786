/*
 * Records microphone audio while stepping through the chosen images at the chosen pace. Pressing
 * record starts a MediaRecorder writing AMR-NB into Audio.3gp in the app-named audio folder,
 * stores that path in MovieSettings and runs the first slideshow tick. Each tick schedules the
 * next one a second later through the handler and RecordingHandlerCallback. Once every image has
 * been shown and the total time has passed, the recorder stops and the screen finishes; back is
 * ignored while recording.
 */
package com.mimelix.moviemaker.moviemaker.soundrecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.mimelix.moviemaker.R;
import com.mimelix.moviemaker.moviemaker.titlepage.drawview.MovieSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecordingScreenActivity extends Activity {
    /**
     * Used both to send each tick and to remove pending ticks in onDestroy.
     */
    private final int UPDATE_IMAGES_MSG_WHAT = 0;
    private ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private ImageView recordButton, slideImage;
    /**
     * Only decides which status text a press shows.
     */
    private boolean firstPress = true;
    /**
     * elapsedSeconds counts ticks since recording began, and imageIndex is the next image to show;
     * both reset to 0 when recording ends.
     */
    private int secondsPerImage, elapsedSeconds = 0, imageIndex = 0;
    private SeekBar seekBar;
    /**
     * Image count times seconds per image, set once in onCreate; it is also the seek bar's
     * maximum.
     */
    private double totalSeconds;
    private double imageCount;
    private Handler handler = new Handler(new RecordingHandlerCallback(this));
    private ArrayList<String> imagePaths;
    private boolean recording = false;
    private TextView statusText;
    private MediaRecorder recorder;
    private String audioPath;
    private File audioFolder;

    SeekBar.OnSeekBarChangeListener seekListener = new RecordingSeekBarListener(this);

    /**
     * Runs one tick per call and does nothing unless recording. Example with 3 images at 2
     * seconds, so totalSeconds is 6: the ticks at elapsed 0, 2 and 4 show images 0, 1 and 2. The
     * tick at elapsed 6 finds imageIndex 3 equal to the size and 6 >= 6, so it stops and finishes
     * about six seconds after the press.
     */
    final void advanceSlideshow() {
        if (recording && imagePaths.size() > 0) {

            // Both conditions are needed. Checking only that every image was shown would stop
            // right after the last image appeared, before its seconds had run.
            if ((imagePaths.size() == imageIndex) && (elapsedSeconds >= totalSeconds)) {
                handler.removeCallbacks(null);
                elapsedSeconds = 0;
                imageIndex = 0;
                recording = false;
                recordButton.setImageResource(R.drawable.btn_play_recording_normal);
                statusText.setText(R.string.start);
                // Stopping before release ends the recording in the file whose path is already in
                // MovieSettings.
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                }

                Toast.makeText(RecordingScreenActivity.this, R.string.recording_completed, Toast.LENGTH_SHORT).show();
                finish();

            } else {
                // is time for change image
                if (elapsedSeconds % secondsPerImage == 0) {
                    imageLoader.displayImage("file:///" + imagePaths.get(imageIndex), slideImage);
                    imageIndex++;
                }

                seekBar.setProgress(elapsedSeconds);
                elapsedSeconds = elapsedSeconds + 1;
                // The handler delivers this message to RecordingHandlerCallback, which calls back
                // here and keeps the one-second loop going.
                handler.sendEmptyMessageDelayed(UPDATE_IMAGES_MSG_WHAT, 1000);

                if (!recording) {
                    if (handler != null)
                        handler.removeCallbacks(null);
                }
            }
        }

    }

    /**
     * Creates a new recorder on each start and always writes to the same Audio.3gp path. The path
     * is published to MovieSettings before recording so MovieMakerScreen can find it.
     */
    private void startRecording() {

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder
                .setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        this.audioFolder = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + getString(R.string.app_name)
                + File.separator + "audio/");

        if (!this.audioFolder.exists()) {
            this.audioFolder.mkdirs();
        }
        final File audioPathFile = new File(this.audioFolder,
                "Audio.3gp");

        this.audioPath = audioPathFile.getAbsolutePath();
        MovieSettings.setAudioPath(this, audioPath);
        Log.e("audiopath", audioPath);
        recorder.setOutputFile(audioPath);
        recorder
                .setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            // Nothing can be written: no slideshow, and no path to a file that never comes.
            recorder.release();
            recorder = null;
            // With recording cleared, the advanceSlideshow call that follows in
            // startVoiceRecording does nothing.
            recording = false;
            MovieSettings.setAudioPath(this, null);
            recordButton.setImageResource(R.drawable.btn_play_recording_normal);
            statusText.setText(R.string.start);
        }
    }

    /**
     * Leaving the screen ends the slideshow's ticks and frees the microphone.
     */
    @Override
    protected void onDestroy() {
        handler.removeMessages(UPDATE_IMAGES_MSG_WHAT);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While recording, back does nothing, so during a recording the screen ends through the
        // completed slideshow.
        if (!recording) {

            if (AdManager.isAdReady(getApplication())) {
                AdManager.showAd();
            }
            finish();

        }
    }


    /**
     * Reads the images under "array_uri" and the pace under "selection", defaulting to 2 seconds,
     * and then sizes the seek bar: 4 images at 3 seconds give totalSeconds 12 and a maximum of 12.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recording_screen);

        recordButton = (ImageView) findViewById(R.id.imageRecordSound);
        statusText = (TextView) findViewById(R.id.txtStartStop);

        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loader)
                .showImageOnFail(R.drawable.ic_currptimage)
                .showImageForEmptyUri(R.drawable.ic_currptimage).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();


        Intent intent = getIntent();


        if (intent != null) {
            imagePaths = intent.getStringArrayListExtra("array_uri");
            secondsPerImage = intent.getIntExtra("selection", 2);
            Log.e("time", secondsPerImage + "");

            Log.e("Selected Item", secondsPerImage + "");

        }
        // total recording time is the image count times the seconds per image


        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(seekListener);

        imageCount = imagePaths.size();

        totalSeconds = imageCount * secondsPerImage;


        seekBar.setMax((int) totalSeconds);

        slideImage = (ImageView) findViewById(R.id.imgSlideView);
        if (imagePaths != null)
            imageLoader.displayImage("file:///" + imagePaths.get(0), slideImage);

        if (AdManager.isAdReady(getApplication())) {
            AdManager.showAd();
        }
    }


    /**
     * The first press shows the recording text; later presses, accepted only when not recording,
     * show the stop text. In both cases the recorder starts before the first tick, so audio and
     * slides begin together.
     */
    public void startVoiceRecording(View view) {
        if (firstPress) {

            recordButton.setImageResource(R.drawable.btn_stop_recording_normal);
            statusText.setText(R.string.recording);
            recording = true;
            firstPress = false;
            startRecording();
            advanceSlideshow();

        } else {
            if (!recording) {
                recordButton.setImageResource(R.drawable.btn_stop_recording_normal);
                statusText.setText(R.string.stop);
                recording = true;
                startRecording();
                advanceSlideshow();

            }
        }
    }


}
