package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;

/**
 * The Chinese categories (tag Child_Chinese) to pick a book from.
 */
public class ChineseCategorySubview extends ContentPickSubview {

    public ChineseCategorySubview(BaseActivity activity, SelectContentActivity picker, boolean isOnlySearchBook) {
        super(activity, categoriesByTag("Child_Chinese", false));
    }
}
