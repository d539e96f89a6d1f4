package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scrolling column of buttons (the left menu of a split screen); buttons appear in the order
 * they are added.
 */
public class ScrollButtonsView extends ScrollView {

    private final LinearLayout column;

    public ScrollButtonsView(Context context) {
        this(context, null);
    }

    public ScrollButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ScrollButtonItem addButton(Context context) {
        return new ScrollButtonItem(column);
    }

    public ScrollButtonItem addLabeledButton(Context context, String label) {
        ScrollButtonItem item = addButton(context);
        item.setText(label);
        return item;
    }

    public ScrollButtonItem addSmallButton(Context context) {
        return sized(addButton(context), 13);
    }

    public ScrollButtonItem addMediumButton(Context context) {
        return sized(addButton(context), 15);
    }

    public ScrollButtonItem addLargeButton(Context context) {
        return sized(addButton(context), 18);
    }

    private static ScrollButtonItem sized(ScrollButtonItem item, int sizeSp) {
        item.button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return item;
    }

    public int getButtonCount() {
        return column.getChildCount();
    }

    public void clearButtons() {
        column.removeAllViews();
    }

    // The names the screens call for the members above.

    public ScrollButtonItem createButton(Context context) {
        return addButton(context);
    }

    public ScrollButtonItem addPlainButton(Context context) {
        return addButton(context);
    }

    public ScrollButton addStyledButton(Context context) {
        return new ScrollButton(column);
    }

    public ScrollButtonItem addButtonItem(Context context) {
        return addButton(context);
    }

    public void removeAllButtons() {
        clearButtons();
    }
}
