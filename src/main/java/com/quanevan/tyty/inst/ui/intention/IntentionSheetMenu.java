package com.quanevan.tyty.inst.ui.intention;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Filter of the recycle bin by enrolment source; "all" clears it.
 */
public class IntentionSheetMenu extends IntentionFilterMenu {

    public IntentionSheetMenu(BaseActivity activity, IntentionSelectMenu list) {
        super(activity, sourceId -> {
            list.sourceId = sourceId;
            list.reload();
        });
    }
}
