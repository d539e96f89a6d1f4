/*
 * Lists the top categories of one tag; tapping a category replaces them with its books.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;

/**
 * The series-course categories (smart class) to pick a book from.
 */
public class LectureCategorySubview extends ContentPickSubview {

    public LectureCategorySubview(BaseActivity activity, String categoryId, String title, boolean showTitle,
                                  String tag, SelectContentActivity picker, iActivityListenerCreator<?> creator) {
        // Without a tag the category id serves as the tag; an empty tag is kept as is, which lists
        // all top categories.
        super(activity, categoriesByTag(tag == null ? categoryId : tag, false));
    }
}
