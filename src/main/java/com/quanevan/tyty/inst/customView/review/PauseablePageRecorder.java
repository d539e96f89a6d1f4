/*
 * Records microphone audio into an MPEG-4 file with AAC, with pause and resume. The first start
 * creates and starts a MediaRecorder, later starts resume that same recorder, and stop ends and
 * releases it so the next start begins a new recording. A main-thread ticker counts seconds while
 * recording and reports them to the listener, alongside the start and stop results.
 */
package com.quanevan.tyty.inst.customView.review;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.model.photoshow.RecordListener;

/**
 * Records a voice remark from the microphone into a file; recording can be paused and resumed,
 * and the listener hears the start, each second of recording and the stop.
 */
public class PauseablePageRecorder {
    public static final String FILE_EXTENSION = ".m4a";

    private final String filePath;
    private final RecordListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private boolean recording;
    private int seconds;
    /**
     * Reposts itself each second while recording is set; clearing the flag or removing the
     * callback ends the chain. From startSeconds 5 the first tick reports 6.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                seconds++;
                listener.onRecordTimeChanged(seconds);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PauseablePageRecorder(BaseActivity activity, String filePath, RecordListener listener, boolean keepFile, int channels) {
        this.filePath = filePath;
        this.listener = listener;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts recording, or resumes a paused recording. */
    public void start(int startSeconds, Object unused) {
        boolean ok = true;
        boolean created = false;
        try {
            if (recorder == null) {
                // The count restarts from startSeconds only for a new recording; a resume keeps
                // counting from where pause left it.
                seconds = startSeconds;
                recorder = new MediaRecorder();
                created = true;
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(filePath);
                recorder.prepare();
                recorder.start();
            } else {
                recorder.resume();
            }
            recording = true;
            handler.postDelayed(ticker, 1000);
        } catch (Exception e) {
            ok = false;
            // Only a recorder created by this call is released, so a failed resume keeps the
            // paused recorder.
            if (created) {
                recorder.release();
                recorder = null;
            }
        }
        // The listener hears the outcome on both paths, with false when setup or resume threw.
        listener.onRecordStart(ok);
    }

    public void pause() {
        if (recorder != null && recording) {
            recorder.pause();
            recording = false;
            handler.removeCallbacks(ticker);
        }
    }

    public void stop(FinishCallback callback) {
        // Without a recorder there is nothing to stop, and the listener and callback still receive
        // false.
        boolean ok = recorder != null;
        handler.removeCallbacks(ticker);
        recording = false;
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example right after start; that is reported as false and the recorder is
                // still released.
                recorder.stop();
            } catch (RuntimeException e) {
                ok = false;
            }
            recorder.release();
            recorder = null;
        }
        listener.onRecordStop(ok);
        if (callback != null) {
            callback.onFinish(ok);
        }
    }
}
