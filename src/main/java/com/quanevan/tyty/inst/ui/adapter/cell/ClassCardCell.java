package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A class of a class list shown as a card (the landscape list): the same parts as a class row.
 */
public class ClassCardCell extends ClassItemCell {

    public static View create(Context context, ViewGroup parent) {
        return new ClassCardCell().createView(LayoutInflater.from(context), parent);
    }
}
