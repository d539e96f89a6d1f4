package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;

/**
 * The slides content (lesson_ppt shares) for a live lesson, to pick from.
 */
public class LiveContentSubview extends ContentPickSubview {

    public LiveContentSubview(BaseActivity activity, SelectContentActivity picker) {
        super(activity, shares(eQueryMeidaType.lesson_ppt));
    }
}
