/*
 * Serializable answer-card question: its id, its kind, its option items and the right answers as
 * strings.
 */
package com.quanevan.service.social.model.answercard;

import java.io.Serializable;

import java.util.List;

public class SQuestion implements java.io.Serializable {
    public String questionId;
    public eQuestionType questionType;
    public List<Option> items;
    public List<String> answer;
}
