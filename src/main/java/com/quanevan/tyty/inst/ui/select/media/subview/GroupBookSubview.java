package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import java.util.List;

/**
 * The books shared with one class (selectGroup / setGroupId) to pick from.
 */
public class GroupBookSubview extends ContentPickSubview {

    public GroupBookSubview(SelectContentActivity picker, BaseActivity activity, boolean single, iActivityListenerCreator<?> creator) {
        super(activity, GroupBookSubview::loadGroupPapers);
    }

    /** The papers of the page's class (none before one is set). */
    static void loadGroupPapers(ContentPickSubview page, java.util.function.Consumer<List<?>> rows) {
        if (page.groupId == null) {
            rows.accept(null);
            return;
        }
        ServiceLocator.socialPraiseService.loadGroupPapers(page.groupId, null, 0, 0, null, papersAsShares(page, rows));
    }
}
