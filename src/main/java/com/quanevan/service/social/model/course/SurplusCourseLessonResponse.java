/*
 * Service result extended with available and total lesson counts.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

public class SurplusCourseLessonResponse extends ServiceResult {
    /*** 课时数量
     */
    public int available;
    /*** 总课时数量
     */
    public int total;
}
