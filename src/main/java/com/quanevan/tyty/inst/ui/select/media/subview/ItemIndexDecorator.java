package com.quanevan.tyty.inst.ui.select.media.subview;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * Shows a number (an item's place in the picked order) over the corner of a list item, or takes
 * it away.
 */
public class ItemIndexDecorator {

    public void showIndex(View item, int index) {
        showIndex(item, index, 0, 0);
    }

    /** The number's top-left corner sits x, y pixels into the item. */
    public void showIndex(View item, int index, int x, int y) {
        if (!(item instanceof ViewGroup)) {
            return;
        }
        hideIndex(item);
        TextView badge = new TextView(item.getContext());
        badge.setText(String.valueOf(index));
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.parseColor("#1E88E5"));
        badge.setPadding(8, 2, 8, 2);
        badge.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        badge.layout(x, y, x + badge.getMeasuredWidth(), y + badge.getMeasuredHeight());
        ((ViewGroup) item).getOverlay().add(badge);
        item.setTag(R.id.item_index_badge, badge);
    }

    public void hideIndex(View item) {
        Object badge = item.getTag(R.id.item_index_badge);
        if (item instanceof ViewGroup && badge instanceof View) {
            ((ViewGroup) item).getOverlay().remove((View) badge);
        }
        item.setTag(R.id.item_index_badge, null);
    }
}
