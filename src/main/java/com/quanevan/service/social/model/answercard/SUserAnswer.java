package com.quanevan.service.social.model.answercard;

import java.io.Serializable;

/**
 * The result of a student's answer: right or not, and the flowers won.
 */
public class SUserAnswer implements java.io.Serializable {
    public boolean correct;
    public int flowers;
}
