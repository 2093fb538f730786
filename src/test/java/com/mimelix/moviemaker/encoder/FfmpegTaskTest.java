/*
 * Tests FfmpegTask against the ffmpeg and ffprobe installed on the host, run through
 * MediaFixtures.run. It covers a full encode built by CommandBuilder, the parsing of status lines
 * into progress, and failure when the command fails or writes nothing. encode() starts a task and
 * waits for one of the Recorder callbacks, which reach it only while the main looper is idled.
 */
package com.mimelix.moviemaker.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.mimelix.moviemaker.MediaFixtures.run;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FfmpegTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records the callbacks: "success", "failure", and the last progress.
     */
    static class Recorder implements FfmpegTask.Callback {
        /**
         * Null until onSuccess or onFailure runs; encode polls it.
         */
        String result;
        int[] progress;

        public void onSuccess(String outputPath) {
            result = "success " + outputPath;
        }

        public void onFailure() {
            result = "failure";
        }

        public void onEncodingProgress(int lastFrame, int total, int percent) {
            progress = new int[]{lastFrame, total, percent};
        }
    }

    /**
     * Polls up to 600 times at 100 ms, about 60 s, idling the main looper so the task's callbacks
     * can run. It returns the Recorder even if no callback arrived.
     */
    private Recorder encode(String[] command, String outputPath, long durationMillis) throws Exception {
        Recorder recorder = new Recorder();
        FfmpegTask task = new FfmpegTask(context, recorder, durationMillis);
        task.setCommand(command);
        task.setOutputPath(outputPath);
        task.execute("sh");
        for (int i = 0; i < 600 && recorder.result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return recorder;
    }

    @Test
    public void threeFramesAtOneThirdFpsMakeANineSecondMovieWithAudio() throws Exception {
        String dir = tmp.getRoot().getPath();
        // Three 65x49 frames named frame_0.png to frame_2.png, matching the %1d pattern passed
        // below.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=65x49", "-frames:v", "3",
                "-start_number", "0", dir + "/frame_%d.png");
        // Twenty seconds of tone, longer than the movie, so the probe below shows the audio cut to
        // 9 s.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=20", dir + "/audio.m4a");
        String movie = dir + "/movie.mp4";
        // Three frames at one third of a frame per second last 9 s. The odd 65x49 size comes out
        // as 64x48 in the probe.
        String[] command = new CommandBuilder(context).buildVideoCommand(dir + "/frame_%1d.png",
                dir + "/audio.m4a", movie, 65f, 49f, 9, 1f / 3);

        Recorder recorder = encode(command, movie, 9000);

        assertEquals("success " + movie, recorder.result);
        // The final report is frame 225 of 225 and 100 percent: 225 frames over the 9000 ms given,
        // which is 25 a second.
        assertArrayEquals(new int[]{225, 225, 100}, recorder.progress);
        assertEquals("h264,video,64,48,9.000000\naac,audio,9.000000",
                run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,codec_name,width,height,duration",
                        "-of", "csv=p=0", movie));
    }

    @Test
    public void parsesStatusLinesOnly() {
        // 4.50 s of the 9000 ms duration is 4500 / 9000 = 50 percent.
        assertArrayEquals(new int[]{120, 50}, FfmpegTask.parseProgress(
                "frame=  120 fps=0.0 q=28.0 size=  12kB time=00:00:04.50 bitrate= 9.1kbits/s", 9000));
        // Lsize marks a final line. Its time of 2:00 is 120000 ms, far past 9000 ms, yet the
        // percent stays at 100.
        assertArrayEquals(new int[]{3000, 100},
                FfmpegTask.parseProgress("frame= 3000 q=-1.0 Lsize= 89kB time=00:02:00.00 speed=70x", 9000));
        // A stream description line has no frame= or time= field and yields null.
        assertNull(FfmpegTask.parseProgress("Stream #0:0: Video: png, rgb24, 64x48, 0.33 fps", 9000));
    }

    @Test
    public void failingCommandOrMissingOutputIsFailure() throws Exception {
        String movie = tmp.getRoot().getPath() + "/movie.mp4";
        // A missing input makes ffmpeg exit with an error, which is reported as failure.
        assertEquals("failure", encode(new String[]{"ffmpeg", "-nostdin", "-i", "/no/such.png", movie},
                movie, 9000).result);
        // ffmpeg -version exits normally but writes nothing at the output path, which is also
        // reported as failure.
        assertEquals("failure", encode(new String[]{"ffmpeg", "-version"}, movie, 9000).result);
        assertFalse(new File(movie).exists());
    }
}
