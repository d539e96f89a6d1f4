package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;

/**
 * The class lessons of one class (groupId, or the class picked) to pick from.
 */
public class GroupCoursewareSubview extends ContentPickSubview {

    public GroupCoursewareSubview(SelectContentActivity picker, BaseActivity activity, boolean single, eActiveOrigin origin) {
        super(activity, GroupBookSubview::loadGroupPapers);
    }

    @Override
    public void setFolderId(String folderId) {
        setGroupId(folderId);
    }
}
