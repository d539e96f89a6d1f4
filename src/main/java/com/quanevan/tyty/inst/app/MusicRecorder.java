package com.quanevan.tyty.inst.app;

import android.media.MediaRecorder;

import com.quanevan.common.app.AppGlobals;

import java.io.File;

/**
 * Records a song from the microphone into a file of the app, to add it to a playlist.
 */
public class MusicRecorder {
    private MediaRecorder recorder;
    private File file;

    /**
     * Starts a new recording; false when the microphone cannot be used.
     */
    public boolean start() {
        stop();
        File dir = new File(AppGlobals.Providers.AppContextProvider.get().getFilesDir(), "music");
        dir.mkdirs();
        file = new File(dir, "record_" + System.currentTimeMillis() + ".m4a");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    /**
     * Ends the recording; returns its file, or null when nothing was recorded.
     */
    public String stop() {
        if (recorder == null) return null;
        String path = file.getAbsolutePath();
        try {
            recorder.stop();
        } catch (Exception e) {
            path = null;
        }
        release();
        return path;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    private void release() {
        if (recorder != null) recorder.release();
        recorder = null;
    }
}
