/*
 * Service result carrying a single question URL string.
 */
package com.quanevan.service.social.model.offlineCourse;

import com.quanevan.service.common.ServiceResult;

public class QuestionUrlResponse extends ServiceResult {
    public String url;
}
