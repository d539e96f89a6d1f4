/*
 * Builds a picker of public book categories from one key: the tag if given, otherwise the category
 * id. Only the activity and that key are passed to the superclass.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.select.media.subview.ContentPickSubview;

/**
 * Public books by tag (all public categories without one) to pick from.
 */
public class BookCategorySubview extends ContentPickSubview {

    public BookCategorySubview(BaseActivity activity, String categoryId, String title, boolean showTitle,
                               boolean isOnlySearchBook, String tag, SelectContentActivity picker) {
        super(activity, categoriesByTag(tag == null ? categoryId : tag, false));
    }
}
