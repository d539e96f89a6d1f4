/*
 * A picker page listing shares of every media type, loaded by ContentPickSubview's shares loader
 * with eQueryMeidaType.all.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.ui.select.media.subview.ContentPickSubview;

/**
 * The content teachers shared, to pick from.
 */
public class TeacherShareSubview extends ContentPickSubview {

    public TeacherShareSubview(BaseActivity activity, SelectContentActivity picker) {
        super(activity, shares(eQueryMeidaType.all));
    }

}
