/*
 * Shows a dialog with two seekbars that adjust the media and voice-call volumes through
 * VolumeController. setupViews sizes each bar to its stream's maximum and loads the current level.
 * It then attaches listeners that write every progress change back to the stream, keeping the call
 * bar at a minimum of 1. Volume key presses are swallowed while the dialog is open, and
 * cartoonStyle selects both an extra skin step and the seekbar drawable.
 */
package com.quanevan.tyty.inst.ui.live.view.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.widget.SeekBar
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.tyty.common.customView.BaseDialog
import com.quanevan.tyty.common.ui.ViewUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.live.callback.VolumeController

class VolumeSettingDialog(
        activity: BaseActivity,
        private val cartoonStyle: Boolean) : BaseDialog(activity) {
    private lateinit var mCloseBtn: TextView
    private lateinit var mMediaVolumeSeekBar: SeekBar
    private lateinit var mCallVolumeSeekBar: SeekBar

    companion object {
        /**
         * Builds a new dialog on every call, so two calls show two separate dialogs.
         */
        fun showDialog(activity: BaseActivity, cartoonStyle: Boolean) {
            VolumeSettingDialog(activity, cartoonStyle).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (cartoonStyle) {
            applySkin(solid.ren.skinlibrary.base.c.a())
        }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_volume_setting)

        ViewUtils.setupDialog(this)

        setupViews()
    }

    private fun setupViews() {
        val volumeController = VolumeController(activity)

        //find views
        mCloseBtn = findViewById(R.id.tv_close_volume_dialog)
        mMediaVolumeSeekBar = findViewById(R.id.seek_bar_media_volume)
        mCallVolumeSeekBar = findViewById(R.id.seek_bar_call_volume)

        mCloseBtn.setOnClickListener { dismiss() }

        //set max volume
        mMediaVolumeSeekBar.max = volumeController.getMediaMaxVolume()
        mCallVolumeSeekBar.max = volumeController.getCallMaxVolume()

        //set current volume
        mMediaVolumeSeekBar.progress = volumeController.getMediaVolume()
        // Progress is set before the listeners are attached below, so loading the current levels
        // does not echo them back into setStreamVolume.
        mCallVolumeSeekBar.progress = volumeController.getCallVolume()

        //listen to seekbar changes
        mMediaVolumeSeekBar.setOnSeekBarChangeListener(MediaVolumeListener(volumeController))
        mCallVolumeSeekBar.setOnSeekBarChangeListener(CallVolumeListener(volumeController))

        //设置seekbar进度条样式
        val seekBarDrawable = when (cartoonStyle) {
            true -> R.drawable.cartoon_live_seek_bar_setting_volume_bg
            false -> R.drawable.live_seek_bar_setting_volume_bg
        }

        mCallVolumeSeekBar.progressDrawable = solid.ren.skinlibrary.b.a_2.b(seekBarDrawable)
        mMediaVolumeSeekBar.progressDrawable = solid.ren.skinlibrary.b.a_2.b(seekBarDrawable)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when(keyCode) {
            // Consuming both volume keys on key down and key up stops them from changing the
            // volume behind the dialog. Otherwise the seekbars, which are read only once in
            // setupViews, would fall out of step with the system volume.
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> true
            else -> super.onKeyDown(keyCode, event)
        }

    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> true
            else -> super.onKeyUp(keyCode, event)
        }
    }

    /**
     * 媒体音量
     */
    class MediaVolumeListener(private val volumeController: VolumeController) : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Fires for user drags and programmatic changes alike, since fromUser is not checked;
            // a media level of 0 is passed through unchanged.
            volumeController.setMediaVolume(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }
    }

    /**
     * 通话音量
     */
    class CallVolumeListener(private val volumeController: VolumeController) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // 通话音量不能调为0，最小为1
            var progress = progress
            // Example: dragging to 0 moves the bar back to 1 and sets call volume 1. Resetting the
            // bar can fire this listener again with 1, which only repeats the same setCallVolume
            // call.
            if (progress == 0) {
                progress = 1
                seekBar?.progress = progress
            }
            volumeController.setCallVolume(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }
    }
}
