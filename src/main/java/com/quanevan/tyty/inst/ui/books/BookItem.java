package com.quanevan.tyty.inst.ui.books;

import android.view.View;

/**
 * One entry of a books module grid: its title, icon (address, or a local drawable while that
 * loads) and what a tap does.
 */
public class BookItem {
    public String title;
    public String iconUrl;
    public int iconRes;
    public View.OnClickListener onClickListener;

    public BookItem(String title, String iconUrl, int iconRes, View.OnClickListener onClickListener) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.iconRes = iconRes;
        this.onClickListener = onClickListener;
    }
}
