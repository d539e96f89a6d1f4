/*
 * Lists the user's own made media (the ugc kind) as shares through the myMedias loader, so its
 * rows and taps behave like any other ContentPickSubview page.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.SubviewStock;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.tyty.inst.ui.select.media.iListener.ContentListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

/**
 * The courseware the user made (school courseware subjects) to pick from.
 */
public class CoursewareCreateSubview extends ContentPickSubview {

    public CoursewareCreateSubview(BaseActivity activity, boolean showTitle, boolean multiSelect, ShareListener shareListener,
                                   ContentListener contentListener, SubviewStock holder) {
        // Uses the same loader as CoursewareFallbackSubview, so both pages show the same rows.
        super(activity, MyMediaSubview.myMedias(eMyMediaQueryType.ugc));
    }
}
