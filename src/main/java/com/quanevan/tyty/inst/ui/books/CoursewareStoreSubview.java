/*
 * Offers the show_lesson_agc shares as a content-pick page by passing the shares source for that
 * query type to ContentPickSubview.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.SubviewStock;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.user.info.userinfo.SubviewCloseListener;
import com.quanevan.tyty.inst.ui.select.media.subview.ContentPickSubview;

/**
 * The school's courseware store (show_lesson_agc shares) to pick from.
 */
public class CoursewareStoreSubview extends ContentPickSubview {

    /**
     * Only the activity and the shares source for show_lesson_agc go to the superclass
     * constructor.
     */
    public CoursewareStoreSubview(BaseActivity activity, SelectContentActivity picker, SubviewStock holder, SubviewCloseListener closer) {
        super(activity, shares(eQueryMeidaType.show_lesson_agc));
    }
}
