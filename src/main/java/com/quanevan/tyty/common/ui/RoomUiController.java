package com.quanevan.tyty.common.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The UI's sounds (AppInitializer.uiHelper): a click sound for buttons and tabs, a reward sound,
 * right and wrong answer sounds. Sound mode 1 plays them, 0 keeps still.
 */
public class RoomUiController {

    private static RoomUiController instance;

    private final Context context;
    private int soundMode = 1;
    private ToneGenerator toneGenerator;

    private RoomUiController(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static RoomUiController create(Context context) {
        instance = new RoomUiController(context);
        return instance;
    }

    /**
     * The app's controller (created on first use).
     */
    public static RoomUiController get(Context context) {
        if (instance == null) {
            instance = new RoomUiController(context);
        }
        return instance;
    }

    public void setSoundMode(int mode) {
        this.soundMode = mode;
    }

    public int getSoundMode() {
        return soundMode;
    }

    /**
     * The click sound of a button or a tab.
     */
    public void onClick() {
        play(ToneGenerator.TONE_PROP_BEEP, 60);
    }

    public void playRewardSound() {
        play(ToneGenerator.TONE_PROP_ACK, 300);
    }

    public void onAnswerRight() {
        play(ToneGenerator.TONE_PROP_ACK, 200);
    }

    public void onAnswerWrong() {
        play(ToneGenerator.TONE_PROP_NACK, 200);
    }

    /**
     * Stops a sound that is playing and frees the player.
     */
    public void reset() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    private void play(int tone, int durationMs) {
        if (soundMode == 0) {
            return;
        }
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
            }
            toneGenerator.startTone(tone, durationMs);
        } catch (RuntimeException e) {
            // no audio output here: the UI goes on without the sound
            toneGenerator = null;
        }
    }

    // The names the screens call for onClick and setSoundMode.

    public void notifyUserAction() {
        onClick();
    }

    public void playClickSound() {
        onClick();
    }

    public void notifyClick() {
        onClick();
    }

    public void handleClick() {
        onClick();
    }

    public void markModified() {
        onClick();
    }

    public void onButtonClick() {
        onClick();
    }

    public void onNavigate() {
        onClick();
    }

    public void dismiss() {
        onClick();
    }

    public void setClickVoice(int mode) {
        setSoundMode(mode);
    }
}
