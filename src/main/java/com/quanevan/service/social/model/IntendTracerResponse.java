/*
 * A service answer whose data field holds one SIntendTracers object.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class IntendTracerResponse extends ServiceResult {
    public SIntendTracers data;
}
