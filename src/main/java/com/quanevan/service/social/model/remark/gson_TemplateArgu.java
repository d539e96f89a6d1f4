/*
 * Wraps an SRemarkTemplate; the field is pre-filled with a new instance, so a body built with the
 * no-argument constructor already holds an argument object rather than null.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

import com.quanevan.service.social.model.course.SRemarkTemplate;

/**
 * Request body: the argument under the member "TemplateArgu".
 */
public class gson_TemplateArgu implements java.io.Serializable {
    public SRemarkTemplate TemplateArgu = new SRemarkTemplate();

    public gson_TemplateArgu() {
    }

    public gson_TemplateArgu(SRemarkTemplate argu) {
        this.TemplateArgu = argu;
    }
}
