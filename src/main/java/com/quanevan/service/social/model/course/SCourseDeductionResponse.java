/*
 * A ServiceResult that adds one SCourseDeductionArgu of deduction figures.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

public class SCourseDeductionResponse extends ServiceResult {
    public SCourseDeductionArgu course;
}
