package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;

/**
 * A list's action button (e.g. "upload") shown with the list's items: a button cell with a text,
 * made by PullToRefreshPager.setFooter; its taps go to the pager's listener.
 */
public class HeaderButton implements HolderFactory<Button> {

    private final int textResId;

    private HeaderButton(int textResId) {
        this.textResId = textResId;
    }

    public static HeaderButton create(int textResId) {
        return new HeaderButton(textResId);
    }

    @Override
    public Class<Button> getHolderClass() {
        return Button.class;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Button button = new Button(inflater.getContext());
        button.setText(textResId);
        button.setClickable(false);
        button.setTag(button);
        return button;
    }

    @Override
    public void bindView(int position, Object data, Button holder, boolean selected) {
    }
}
