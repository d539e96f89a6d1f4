/*
 * A ServiceResult that carries a list of SCourseOrder entries.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class SCourseOrderResponse extends ServiceResult {
    public List<SCourseOrder> courses;
}
