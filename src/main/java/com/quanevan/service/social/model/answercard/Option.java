package com.quanevan.service.social.model.answercard;

public class Option implements java.io.Serializable {
    public String option;
}
