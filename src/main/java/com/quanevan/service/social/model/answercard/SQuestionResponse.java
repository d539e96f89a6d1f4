/*
 * Service result wrapping one answer-card SQuestion.
 */
package com.quanevan.service.social.model.answercard;

import com.quanevan.service.common.ServiceResult;

public class SQuestionResponse extends ServiceResult {
    public SQuestion question;
}
