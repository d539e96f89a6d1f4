/*
 * Single callback telling a listener that the remark templates changed.
 */
package com.quanevan.tyty.inst.ui.course.remark.template;

public interface RemarkTemplateListener {
    void onTemplatesChanged() ;
}
