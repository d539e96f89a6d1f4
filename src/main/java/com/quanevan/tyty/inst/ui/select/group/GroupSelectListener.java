package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;

import java.util.List;

/**
 * Told which class, or classes, were picked in a class list.
 */
public interface GroupSelectListener {
    void onSelectGroup(SGroupInfo group);

    void onSelectGroupList(List<SGroupInfo> groups);

    /** Classes picked under the tab at index; by default the same as onSelectGroupList. */
    default void onSelectGroupByTitle(List<SGroupInfo> groups, int index) {
        onSelectGroupList(groups);
    }

    default void onSelectGroupList(List<SGroupInfo> groups, int index) {
        onSelectGroupByTitle(groups, index);
    }

    /** A read-only pick shows the classes without their manage buttons. */
    default boolean isReadOnly() {
        return false;
    }
}
