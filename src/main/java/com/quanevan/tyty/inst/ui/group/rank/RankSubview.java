/*
 * Fills the ranking table with one class's ranking, fetched by the class id each time reload runs.
 */
package com.quanevan.tyty.inst.ui.group.rank;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The ranking tab of a class: its students by flowers and stars.
 */
public class RankSubview extends RankBaseView {

    /**
     * The class whose id every reload requests; it must be non-null.
     */
    private final SGroupInfo groupInfo;

    public RankSubview(BaseActivity activity, eFrom from, SGroupInfo groupInfo, ActivityResultHost resultHost) {
        super(activity, from);
        this.groupInfo = groupInfo;
    }

    @Override
    public void reload() {
        // On a failed check the table keeps its previous rows; only a passing response replaces
        // them.
        ServiceLocator.socialNoteService.getGroupRanking(groupInfo.id, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.button_phb))) {
                showRanking(response);
            }
        });
    }
}
