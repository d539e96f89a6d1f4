package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;

/**
 * The English categories (tag Child_English) to pick a book from.
 */
public class EnglishCategorySubview extends ContentPickSubview {

    public EnglishCategorySubview(BaseActivity activity, SelectContentActivity picker, boolean isOnlySearchBook) {
        super(activity, categoriesByTag("Child_English", false));
    }
}
