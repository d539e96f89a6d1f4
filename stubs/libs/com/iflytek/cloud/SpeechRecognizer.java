/*
 * Stand-in for iFlytek's SpeechRecognizer (com.iflytek.cloud): there is no speech engine here, so nothing
 * is transcribed. A session (startListening, writeAudio..., stopListening) reports its begin, the volume of
 * each written chunk of 16-bit PCM, its end and one final result in iFlytek's JSON form with no words;
 * cancel() ends it silently. Events come on the main thread, as the SDK delivers them.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new ConcurrentHashMap<>();
    private volatile RecognizerListener listener;
    private int sessionNumber;

    private SpeechRecognizer() {
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) main().post(() -> initListener.onInit(0));
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) return false;
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return key == null ? null : parameters.get(key);
    }

    public boolean isListening() {
        return listener != null;
    }

    public int startListening(RecognizerListener recognizerListener) {
        this.listener = recognizerListener;
        sessionNumber++;
        main().post(() -> {
            if (listener == recognizerListener) recognizerListener.onBeginOfSpeech();
        });
        return 0;
    }

    /** Takes a chunk of 16-bit PCM and reports its volume (0..30); 0 means accepted. */
    public int writeAudio(byte[] buffer, int offset, int length) {
        RecognizerListener current = listener;
        if (current == null) return 21004;
        int volume = volumeOf(buffer, offset, length);
        byte[] chunk = new byte[Math.max(0, length)];
        System.arraycopy(buffer, offset, chunk, 0, chunk.length);
        main().post(() -> {
            if (listener == current) current.onVolumeChanged(volume, chunk);
        });
        return 0;
    }

    public void stopListening() {
        RecognizerListener current = listener;
        if (current == null) return;
        listener = null;
        String json = "{\"sn\":" + sessionNumber + ",\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}";
        main().post(() -> {
            current.onEndOfSpeech();
            current.onResult(new RecognizerResult(json), true);
        });
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }

    static int volumeOf(byte[] buffer, int offset, int length) {
        long sum = 0;
        int samples = 0;
        for (int i = offset; i + 1 < offset + length; i += 2) {
            int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (long) sample * sample;
            samples++;
        }
        if (samples == 0) return 0;
        double rms = Math.sqrt((double) sum / samples);
        return (int) Math.min(30, Math.round(rms / 32768.0 * 30 * 4));
    }
}
