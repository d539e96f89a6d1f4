package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;

import java.util.List;

/**
 * Picks one of the teacher's classes: the class list (GroupListActivityNew) with the selection
 * listener and batch flag the intent carries ("kActivityLisstenerCreator", "kCanBatchSelect").
 */
public class SelectMyClassActivity extends GroupListActivityNew {

    /**
     * The classes picked so far in a class list that can pick several: a tap adds or removes one.
     */
    public interface GroupSelectionCallback {
        List<SGroupInfo> getSelectedGroups();

        void onGroupClicked(SGroupInfo group);
    }
}
