package com.quanevan.tyty.inst.customView.course;

import com.quanevan.service.social.model.course.eLectureType;

/**
 * A lecture type in the default course template, and whether the template includes it.
 */
public class LectureTypeItem {
    private final eLectureType type;
    private boolean selected;

    public LectureTypeItem(eLectureType type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public eLectureType getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
