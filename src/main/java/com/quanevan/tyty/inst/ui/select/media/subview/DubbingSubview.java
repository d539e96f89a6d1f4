/*
 * Lists the workcell shares from ShareService through the base page's shares loader.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;

/**
 * The dubbing content (workcell shares) to pick from.
 */
public class DubbingSubview extends ContentPickSubview {

    public DubbingSubview(BaseActivity activity, SelectContentActivity picker) {
        // A failed request passes null rows, which the page shows as empty.
        super(activity, shares(eQueryMeidaType.workcell));
    }
}
