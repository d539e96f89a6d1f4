/*
 * Service result listing SOpus entries.
 */
package com.quanevan.service.user.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class OpusesResponse extends ServiceResult {
    public List<SOpus> opuses;
}
