/*
 * Service result wrapping the SUserAnswer outcome of a student's answer.
 */
package com.quanevan.service.social.model.answercard;

import com.quanevan.service.common.ServiceResult;

public class SUserAnswerResponse extends ServiceResult {
    public SUserAnswer userAnswer;
}
