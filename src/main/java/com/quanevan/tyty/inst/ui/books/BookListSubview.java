/*
 * Builds a book picker for one category by handing the superclass a loader. The loader passes each
 * requested page and row count, together with categoryId, to loadCategoryBooks; only the activity
 * and categoryId are used.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.SubviewStock;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.user.info.userinfo.SubviewCloseListener;
import com.quanevan.tyty.inst.ui.select.media.subview.ContentPickSubview;

/**
 * The books of one category ("0": the school's own) to pick from.
 */
public class BookListSubview extends ContentPickSubview {

    public BookListSubview(BaseActivity activity, String categoryId, String title, boolean showTitle, boolean isOnlySearchBook,
                           SubviewCloseListener closer, SubviewStock holder, SelectContentActivity picker) {
        super(activity, (page, rows) -> loadCategoryBooks(page, categoryId, rows));
    }
}
