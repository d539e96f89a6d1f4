/*
 * Kinds of answer-card question: judgement, multiple choice or single choice.
 */
package com.quanevan.service.social.model.answercard;

public enum eQuestionType {
    judgement,
    multipleChoice,
    singleChoice;
}
