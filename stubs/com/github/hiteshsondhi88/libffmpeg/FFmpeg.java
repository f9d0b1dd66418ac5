/*
 * Stand-in for the FFmpeg Android library (com.writingminds:FFmpegAndroid), which copies its own
 * Android ffmpeg executable and runs that; such a binary can't run on this host. This stand-in
 * hands the same arguments to the machine's ffmpeg (the first one on the PATH, or the file that the
 * system property ffmpeg.path names) as a real process, off the main thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.AsyncTask;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private volatile boolean running;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Succeeds when an ffmpeg executable is found, fails otherwise. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        if (binary() != null) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    /**
     * Runs ffmpeg with cmd in the background: onStart first, each output line to onProgress, then
     * onSuccess on exit code 0 or onFailure otherwise, with the whole output, and onFinish last.
     */
    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        running = true;
        new Task(cmd, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static File binary() {
        String path = System.getProperty("ffmpeg.path");
        if (path != null) {
            File file = new File(path);
            return file.canExecute() ? file : null;
        }
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.canExecute()) {
                return file;
            }
        }
        return null;
    }

    private class Task extends AsyncTask<Void, String, Boolean> {
        private final String[] cmd;
        private final ExecuteBinaryResponseHandler handler;
        private final StringBuilder output = new StringBuilder();

        Task(String[] cmd, ExecuteBinaryResponseHandler handler) {
            this.cmd = cmd;
            this.handler = handler;
        }

        @Override
        protected void onPreExecute() {
            handler.onStart();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                File ffmpeg = binary();
                if (ffmpeg == null) {
                    return false;
                }
                List<String> args = new ArrayList<>();
                args.add(ffmpeg.getPath());
                args.addAll(Arrays.asList(cmd));
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                process.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    publishProgress(line);
                }
                return process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e);
                return false;
            } finally {
                running = false;
            }
        }

        @Override
        protected void onProgressUpdate(String... lines) {
            handler.onProgress(lines[0]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                handler.onSuccess(output.toString());
            } else {
                handler.onFailure(output.toString());
            }
            handler.onFinish();
        }
    }
}
