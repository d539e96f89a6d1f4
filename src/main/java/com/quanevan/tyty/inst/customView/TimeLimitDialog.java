/*
 * Lists the choices in MINUTES in a dialog, the first labelled off and the rest as minute counts,
 * and reports the tapped one.
 */
package com.quanevan.tyty.inst.customView;

import android.app.AlertDialog;
import android.content.Context;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Picks the music player's time limit: off, or a number of minutes after which playing stops.
 */
public class TimeLimitDialog {
    /**
     * Row i of the dialog stands for MINUTES[i]; index 0 is the off row.
     */
    private static final int[] MINUTES = {0, 15, 30, 45, 60, 90};

    public interface OnTimeLimitListener {
        void onTimeLimit(boolean disabled, int minutes);
    }

    private final Context context;
    private final OnTimeLimitListener listener;

    public TimeLimitDialog(Context context, OnTimeLimitListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        String[] items = new String[MINUTES.length];
        items[0] = g.c(R.string.musicplayer_time_limit_off);
        for (int i = 1; i < MINUTES.length; i++) {
            items[i] = String.format(g.c(R.string.musicplayer_time_limit_minutes), MINUTES[i]);
        }
        // Tapping row 0 reports disabled true with 0 minutes; tapping row 2 reports false with 30
        // minutes.
        new AlertDialog.Builder(context)
                .setTitle(g.c(R.string.musicplayer_timer))
                .setItems(items, (dialog, which) -> listener.onTimeLimit(which == 0, MINUTES[which]))
                .show();
    }
}
