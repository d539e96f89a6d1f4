/*
 * Builds a single-choice AlertDialog with the male and female labels. Tapping a row dismisses the
 * dialog, then reports the row's index (0 male, 1 female) and its label.
 */
package com.quanevan.tyty.inst.customView;

import android.app.AlertDialog;
import android.content.Context;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Picks a gender: 0 male, 1 female (the current one checked).
 */
public class GenderSelectDialog {

    public interface OnGenderSelectListener {
        void selectGenderCallback(int pos, String gender);
    }

    private final Context context;
    private final String current;
    private final OnGenderSelectListener listener;

    public GenderSelectDialog(Context context, String current, OnGenderSelectListener listener) {
        this.context = context;
        this.current = current;
        this.listener = listener;
    }

    public void show() {
        String[] genders = {g.c(R.string.button_nan), g.c(R.string.button_nv)};
        // The checked row is the one whose label equals current, so a current value equal to the
        // female label checks row 1. Any other value, null included, gives −1, and no row is
        // checked.
        int checked = genders[1].equals(current) ? 1 : genders[0].equals(current) ? 0 : -1;
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(genders, checked, (dialog, which) -> {
                    // The dialog is dismissed before the listener runs, so the listener can open
                    // another dialog without this one still showing.
                    dialog.dismiss();
                    listener.selectGenderCallback(which, genders[which]);
                })
                .show();
    }
}
