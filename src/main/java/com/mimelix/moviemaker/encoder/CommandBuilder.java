package com.mimelix.moviemaker.encoder;

import android.content.Context;

/**
 * Builds ffmpeg's argument list for the movie. A device build runs the binary it bundles; here
 * "ffmpeg" is looked up on the PATH.
 */
public class CommandBuilder {

    /**
     * The movie's frame rate: the fps filter repeats each image until its time is up (-r alone
     * comes out one frame short), so players get a usual rate.
     */
    static final int OUTPUT_FPS = 25;

    public CommandBuilder(Context context) {
    }

    /**
     * Each frame of framePattern is shown for 1 / frameRate seconds, with the audio, cut to
     * totalSeconds, as H.264 and AAC at width x height rounded down to even numbers.
     */
    public String[] buildVideoCommand(String framePattern, String audioPath, String moviePath,
                                      float width, float height, int totalSeconds, float frameRate) {
        int w = (int) width / 2 * 2;
        int h = (int) height / 2 * 2;
        return new String[]{"ffmpeg", "-y", "-nostdin",
                "-framerate", String.valueOf(frameRate), "-i", framePattern,
                "-i", audioPath,
                "-map", "0:v:0", "-map", "1:a:0", "-t", String.valueOf(totalSeconds),
                "-vf", "scale=" + w + ":" + h + ",fps=" + OUTPUT_FPS,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", moviePath};
    }
}
