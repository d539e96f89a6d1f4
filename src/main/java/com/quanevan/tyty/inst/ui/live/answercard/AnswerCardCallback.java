package com.quanevan.tyty.inst.ui.live.answercard;

import com.quanevan.service.social.model.answercard.SQuestionResponse;
import com.quanevan.service.social.model.answercard.SUserAnswer;

import java.util.List;

/**
 * What the student's side of the answer card shows.
 */
public interface AnswerCardCallback {
    void showQuestion(SQuestionResponse response, Exception e);

    void showAnswerResult(SUserAnswer userAnswer, List<String> items);

    void onAnswerCardEnd();
}
