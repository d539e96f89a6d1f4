package com.quanevan.service.social.model.answercard;

import java.io.Serializable;

import java.util.List;

/**
 * An answer-card question a teacher starts in a live room: its kind, options and right answer.
 */
public class SQuestionArgu implements java.io.Serializable {
    public String roomId;
    public eQuestionType questionType;
    public List<String> answer;
    public List<Option> items;
}
