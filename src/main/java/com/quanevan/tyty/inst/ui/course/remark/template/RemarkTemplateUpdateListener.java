package com.quanevan.tyty.inst.ui.course.remark.template;

/**
 * Told when one scoring template was changed (renamed, switched on or off), so the list reloads.
 */
public interface RemarkTemplateUpdateListener {
    void onTemplateUpdated();
}
