package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.quanevan.tyty.inst.R;

/**
 * The search toggle of a list page: "search" until a search is made, then "cancel search".
 */
public class SearchButton extends ColorFiltButton {

    public boolean searched;

    public SearchButton(Context context) {
        this(context, null);
    }

    public SearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.button_s_suo);
    }

    public void setIsSearched() {
        searched = true;
        setText(R.string.button_cancel_search);
    }

    public void setCancellSearch() {
        searched = false;
        setText(R.string.button_s_suo);
    }
}
