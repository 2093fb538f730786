package com.mimelix.moviemaker.encoder;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the ffmpeg command as a process, reports its progress and then whether it wrote the
 * movie.
 */
public class FfmpegTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Called on the main thread.
     */
    public interface Callback {
        void onSuccess(String outputPath);

        void onFailure();

        void onEncodingProgress(int lastFrame, int total, int percent);
    }

    private static final Pattern STATUS =
            Pattern.compile("frame=\\s*(\\d+).*time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");

    private final Callback callback;
    private final long durationMillis;
    private String[] command;
    private String outputPath;

    public FfmpegTask(Context context, Callback callback, long durationMillis) {
        this.callback = callback;
        this.durationMillis = durationMillis;
    }

    public void setCommand(String[] command) {
        this.command = command;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * Reads an ffmpeg status line ("frame=  N ... time=HH:MM:SS.xx ...") as {frame, percent of
     * durationMillis, at most 100}; null for any other line.
     */
    static int[] parseProgress(String line, long durationMillis) {
        Matcher m = STATUS.matcher(line);
        if (!m.find())
            return null;
        long millis = ((Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 60
                + Long.parseLong(m.group(4))) * 1000 + Long.parseLong(m.group(5)) * 10;
        return new int[]{Integer.parseInt(m.group(1)), (int) Math.min(100, millis * 100 / durationMillis)};
    }

    /**
     * The parameter is the shell a device build ran the command through; the argument list is
     * run directly instead.
     */
    @Override
    protected Boolean doInBackground(String... shell) {
        int total = (int) (durationMillis * CommandBuilder.OUTPUT_FPS / 1000);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                int[] progress = parseProgress(line, durationMillis);
                if (progress != null)
                    publishProgress(progress[0], total, progress[1]);
            }
            File output = new File(outputPath);
            return process.waitFor() == 0 && output.length() > 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onEncodingProgress(values[0], values[1], values[2]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success)
            callback.onSuccess(outputPath);
        else
            callback.onFailure();
    }
}
