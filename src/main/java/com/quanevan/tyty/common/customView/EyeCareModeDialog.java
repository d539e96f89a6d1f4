/*
 * Shows four eye-care options with the saved mode preselected; confirming stores the chosen mode
 * in AppInitializer.kidsSetting, saves it and then tells the listener, while the negative button
 * only tells the listener and leaves the setting untouched.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Picks the eye-care mode (0 off, 1 to 3 the filters) and saves it in the settings; the listener
 * gets the mode picked, or -1 when the dialog is cancelled.
 */
public class EyeCareModeDialog extends ConfirmDialog {

    public interface OnModeSelectedListener {
        void onModeSelected(int eyeCareMode);
    }

    private OnModeSelectedListener listener;

    public EyeCareModeDialog(Context context) {
        super(context);
        setTitle(g.c(R.string.description_hyms));
        setOptionTips(new String[]{g.c(R.string.description_wxz), g.c(R.string.description_swfz), g.c(R.string.description_ssfz), g.c(R.string.description_sswfz)});
        // The saved mode is used directly as the option index, so the four tips must stay in mode
        // order.
        setSelection(AppInitializer.kidsSetting.eyeCareMode);
        setNegativeButton(g.c(R.string.button_q_xiao), v -> notifyMode(-1));
        setConfirmButton(g.c(R.string.button_q_ding), v -> {
            // A negative selection is stored as 0, so a confirm never saves or reports -1, which
            // only cancel sends.
            int mode = Math.max(getSelection(), 0);
            AppInitializer.kidsSetting.eyeCareMode = mode;
            // The mode is saved before the listener runs, so a listener reading
            // kidsSetting.eyeCareMode already sees the new value.
            AppInitializer.kidsSetting.save();
            notifyMode(mode);
        });
    }

    public void setOnModeSelectedListener(OnModeSelectedListener listener) {
        this.listener = listener;
    }

    private void notifyMode(int mode) {
        if (listener != null) {
            listener.onModeSelected(mode);
        }
    }
}
