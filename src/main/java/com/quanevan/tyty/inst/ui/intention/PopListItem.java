package com.quanevan.tyty.inst.ui.intention;

/**
 * One row of a pop-up pick list: an id, the shown name, an optional lecture type and whether the
 * row is the current choice.
 */
public class PopListItem {
    public String id;
    public String name;
    public String lectureType;
    public boolean isSelected;

    public PopListItem(String id, String name, boolean isSelected) {
        this(id, name, null, isSelected);
    }

    public PopListItem(String id, String name, String lectureType, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.lectureType = lectureType;
        this.isSelected = isSelected;
    }
}
