package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;

/**
 * The reading categories to pick a book from (a category opens its books).
 */
public class CategoryListSubview extends ContentPickSubview {

    public CategoryListSubview(BaseActivity activity, SelectContentActivity picker, boolean isOnlySearchBook) {
        super(activity, categoriesByTag("", false));
    }
}
