/*
 * Fetches the enumeration list each time show runs. If the reply passes ResponseChecker, it shows
 * an action sheet with an "all" item and one item per intention level. A pick sets the list's
 * levelId, empty for all, and calls onReset so the list starts over with that filter. release
 * clears the activity, so a later show, or a reply arriving after release, does nothing.
 */
package com.quanevan.tyty.inst.ui.intention;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.user.model.EnumItemBean;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Filter of the public pool by intention level; the levels come from the enrolment enums.
 */
public class IntentionPriorityMenu {

    private BaseActivity activity;
    private IntentionStudentList list;

    public IntentionPriorityMenu(BaseActivity activity, IntentionStudentList list) {
        this.activity = activity;
        this.list = list;
    }

    public void show() {
        if (activity == null) {
            return;
        }
        ServiceLocator.userProfileService.getEnumList((response, e) -> {
            // Checked again inside the callback because the reply can arrive after release has
            // cleared the activity.
            if (activity == null || !ResponseChecker.check(activity, response, e, g.c(R.string.list_header_title_yxcd))) {
                return;
            }
            ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
            builder.addItem(g.c(R.string.description_q_bu), v -> apply(""));
            // A missing level list leaves only the "all" item.
            if (response.data.intentionLevel != null) {
                for (EnumItemBean level : response.data.intentionLevel) {
                    builder.addItem(level.title, v -> apply(level.type));
                }
            }
            builder.setStyle(LSSheetMenu.Style.itemStyle);
            builder.setWidth(300);
            builder.setAnchor(activity, activity.getWindow().getDecorView());
            builder.show();
        });
    }

    private void apply(String levelId) {
        list.levelId = levelId;
        list.onReset();
    }

    public void release() {
        activity = null;
    }
}
