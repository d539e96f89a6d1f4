/*
 * Wraps the system AudioManager to read and set the music and voice-call stream volumes. The max
 * getters give the upper bound for values passed to the setters, and each setter passes
 * FLAG_PLAY_SOUND so the platform plays a feedback tone when the level changes.
 */
package com.quanevan.tyty.inst.ui.live.callback

import android.content.Context
import android.media.AudioManager

/**
 * 音量控制工具
 */
class VolumeController(context: Context) {
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun getMediaMaxVolume(): Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    fun getMediaVolume(): Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    fun getCallMaxVolume(): Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)

    fun getCallVolume(): Int = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)

    fun setMediaVolume(volume: Int) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND)
    }

    fun setCallVolume(volume: Int) {
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_PLAY_SOUND)
    }
}
