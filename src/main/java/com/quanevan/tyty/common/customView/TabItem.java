package com.quanevan.tyty.common.customView;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * A button of a ScrollButtonsView or a category tab (R.layout.scroll_button_item): its text, a
 * badge (a count) and a state mark; selected while its page shows.
 */
public class TabItem {

    public final View itemView;
    public final ColorFiltButton button;
    public final TextView badgeView;
    public final TextView stateView;
    /** The name the screens use for the button's text. */
    public final TextView textView;
    /** The name the screens use for the badge when they bind a count to the tab. */
    public final TextView titleView;

    /**
     * Inflates the item into the container, at its end.
     */
    public TabItem(ViewGroup container) {
        itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.scroll_button_item, container, false);
        button = itemView.findViewById(R.id.scroll_button_btn);
        badgeView = itemView.findViewById(R.id.scroll_button_badge);
        stateView = itemView.findViewById(R.id.scroll_button_state);
        textView = button;
        titleView = badgeView;
        container.addView(itemView);
    }

    /**
     * The same, for a container held as a View (a ViewGroup).
     */
    public TabItem(View container) {
        this((ViewGroup) container);
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setSelected(boolean selected) {
        button.setSelected(selected);
        itemView.setSelected(selected);
    }

    /**
     * Shows the count on the badge; 0 or less hides it.
     */
    public void setBadge(int count) {
        badgeView.setText(String.valueOf(count));
        badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setLargeStyle(boolean large) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, large ? 18 : 15);
    }
}
