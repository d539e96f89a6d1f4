package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;

/**
 * The content of an opened folder of class lessons to pick from.
 */
public class ShareListSubview extends ContentPickSubview {

    public ShareListSubview(SelectContentActivity picker, BaseActivity activity) {
        super(activity, ShareFolderSubview::loadFolder);
    }
}
