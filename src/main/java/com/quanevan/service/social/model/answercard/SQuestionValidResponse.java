/*
 * Service result that tells only whether a question is present.
 */
package com.quanevan.service.social.model.answercard;

import com.quanevan.service.common.ServiceResult;

public class SQuestionValidResponse extends ServiceResult {
    public boolean hasQuestion;
}
