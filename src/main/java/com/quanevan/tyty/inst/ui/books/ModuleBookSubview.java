package com.quanevan.tyty.inst.ui.books;

import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.select.media.subview.ContentPickSubview;

/**
 * The books of one custom home module (its module id as category) to pick from.
 */
public class ModuleBookSubview extends ContentPickSubview {

    public ModuleBookSubview(SelectBookActivity.Parameter parameter, SelectContentActivity picker, boolean showTitle, String moduleId) {
        super(picker, (page, rows) -> loadCategoryBooks(page, moduleId, rows));
    }
}
