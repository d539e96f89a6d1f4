/*
 * Lists the show shares from ShareService as pickable rows, using the base page's shares loader.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.ui.select.media.iListener.ContentListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.RecordListener;

/**
 * The recorded works (show shares) to pick from.
 */
public class RecordProductSubview extends ContentPickSubview {

    public RecordProductSubview(BaseActivity activity, RecordListener recordListener, ContentListener contentListener) {
        // A failed request gives null rows, shown as the page's empty message.
        super(activity, shares(eQueryMeidaType.show));
    }
}
