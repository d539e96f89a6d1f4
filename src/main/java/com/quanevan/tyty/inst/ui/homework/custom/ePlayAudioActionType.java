package com.quanevan.tyty.inst.ui.homework.custom;

/**
 * What an audio player just did.
 */
public enum ePlayAudioActionType {
    play, pause, stop, complete
}
