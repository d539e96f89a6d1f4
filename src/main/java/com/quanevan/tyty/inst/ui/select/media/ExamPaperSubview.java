package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.subview.ContentPickSubview;

/**
 * The exam paper categories (tag exam) to pick a paper from.
 */
public class ExamPaperSubview extends ContentPickSubview {

    public ExamPaperSubview(BaseActivity activity, SelectContentActivity picker) {
        super(activity, categoriesByTag("exam", false));
    }
}
