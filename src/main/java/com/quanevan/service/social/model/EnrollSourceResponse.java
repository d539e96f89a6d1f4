/*
 * A service answer whose data field is a list of SEnrollSource entries.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class EnrollSourceResponse extends ServiceResult {
    public List<SEnrollSource> data;
}
