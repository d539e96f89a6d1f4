/*
 * Serializable answer-card option that holds its text in one field.
 */
package com.quanevan.service.social.model.answercard;

import java.io.Serializable;

public class Option implements java.io.Serializable {
    public String option;
}
