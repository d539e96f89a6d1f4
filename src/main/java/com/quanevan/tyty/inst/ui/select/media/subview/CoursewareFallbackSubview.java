/*
 * Shows the user's ugc media as pickable shares, built by MyMediaSubview.myMedias and handled by
 * the base page's list and tap logic.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.tyty.inst.ui.select.media.iListener.ContentListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

/**
 * The courseware the user made (subjects without school courseware) to pick from.
 */
public class CoursewareFallbackSubview extends ContentPickSubview {

    public CoursewareFallbackSubview(BaseActivity activity, ShareListener shareListener, ContentListener contentListener) {
        // A failed request yields an empty list, so the page shows its no-content message.
        super(activity, MyMediaSubview.myMedias(eMyMediaQueryType.ugc));
    }
}
