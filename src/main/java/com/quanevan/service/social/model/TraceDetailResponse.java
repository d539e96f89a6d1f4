/*
 * Service result wrapping a single SIntendTrace in its data field.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class TraceDetailResponse extends ServiceResult {
    public SIntendTraceList.SIntendTrace data;
}
