/*
 * Shows three NumberPicker wheels side by side in an AlertDialog and, on OK, hands the item under
 * each wheel to the listener. The Builder fixes the context, listener, title, per-wheel wrap flags
 * and start positions. Items come later through setItems, which must be called before show because
 * show reads the three lists then. The wheels are rebuilt on each show, and the confirmed
 * positions are kept so the next show opens on them.
 */
package com.quanevan.tyty.inst.customView.pickerView;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.quanevan.tyty.inst.customView.pickerView.base.PickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with three independent wheels of choices; OK reports the three chosen items.
 */
public class ThreeColumnPicker<A extends PickerItem, B extends PickerItem, C extends PickerItem> {

    public interface OnSelectedListener<A, B, C> {
        void onSelected(A first, B second, C third, View view);
    }

    public static class Builder<A extends PickerItem, B extends PickerItem, C extends PickerItem> {
        private final Context context;
        private final OnSelectedListener<A, B, C> listener;
        private String title;
        /**
         * One flag per wheel, in the order first, second, third; build hands this array itself to
         * the picker.
         */
        private boolean[] cyclic = {false, false, false};
        /**
         * Start positions per wheel; they are clamped to each list when the wheels are built, so
         * out-of-range values are allowed here.
         */
        private int[] selection = {0, 0, 0};

        public Builder(Context context, OnSelectedListener<A, B, C> listener) {
            this.context = context;
            this.listener = listener;
        }

        /** The wheels here never depend on each other. */
        public Builder<A, B, C> setLinkage(boolean linkage) {
            return this;
        }

        public Builder<A, B, C> setContentSize(float sizePx) {
            return this;
        }

        public Builder<A, B, C> setTitleSize(int dimenRes) {
            return this;
        }

        public Builder<A, B, C> setTitleColor(int color) {
            return this;
        }

        public Builder<A, B, C> setCyclic(boolean first, boolean second, boolean third) {
            cyclic = new boolean[]{first, second, third};
            return this;
        }

        public Builder<A, B, C> setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder<A, B, C> setSelection(int first, int second, int third) {
            selection = new int[]{first, second, third};
            return this;
        }

        public ThreeColumnPicker<A, B, C> build() {
            ThreeColumnPicker<A, B, C> picker = new ThreeColumnPicker<>(context, listener, title, cyclic);
            // The selection is copied onto the picker after construction, so a later setSelection
            // on the picker overrides the builder's values.
            picker.setSelection(selection[0], selection[1], selection[2]);
            return picker;
        }
    }

    private final Context context;
    private final OnSelectedListener<A, B, C> listener;
    private final String title;
    private final boolean[] cyclic;
    /**
     * Lists start empty so show works before setItems: each wheel then holds one blank entry and
     * OK reports null for it.
     */
    private List<A> firstItems = new ArrayList<>();
    private List<B> secondItems = new ArrayList<>();
    private List<C> thirdItems = new ArrayList<>();
    private int[] selection = {0, 0, 0};

    private ThreeColumnPicker(Context context, OnSelectedListener<A, B, C> listener, String title, boolean[] cyclic) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.cyclic = cyclic;
    }

    public void setItems(List<A> first, List<B> second, List<C> third) {
        firstItems = first;
        secondItems = second;
        thirdItems = third;
    }

    public void setSelection(int first, int second, int third) {
        selection = new int[]{first, second, third};
    }

    public void show(boolean cancelable) {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        NumberPicker first = wheel(firstItems, selection[0], cyclic[0]);
        NumberPicker second = wheel(secondItems, selection[1], cyclic[1]);
        NumberPicker third = wheel(thirdItems, selection[2], cyclic[2]);
        // Zero width with weight 1 splits the row into three equal columns.
        wheels.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(third, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Wheel values run from 0 to list size minus 1, so each value indexes its list
                    // directly; storing them makes the next show reopen on these positions.
                    selection = new int[]{first.getValue(), second.getValue(), third.getValue()};
                    // An empty list still has one blank entry at value 0, so it is reported as
                    // null instead of indexing the list.
                    listener.onSelected(firstItems.isEmpty() ? null : firstItems.get(selection[0]),
                            secondItems.isEmpty() ? null : secondItems.get(selection[1]),
                            thirdItems.isEmpty() ? null : thirdItems.get(selection[2]), wheels);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private NumberPicker wheel(List<? extends PickerItem> items, int selected, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        // At least one label, because the wheel needs a non-empty displayed array; an empty list
        // gets a single empty label.
        String[] labels = new String[Math.max(items.size(), 1)];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).getPickerViewText();
        }
        if (items.isEmpty()) {
            labels[0] = "";
        }
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        // Clamps the start position into 0..labels.length-1: with 5 items, -2 becomes 0 and 9
        // becomes 4.
        picker.setValue(Math.min(Math.max(selected, 0), labels.length - 1));
        // When true, scrolling past the last entry comes round to the first.
        picker.setWrapSelectorWheel(cyclic);
        return picker;
    }
}
