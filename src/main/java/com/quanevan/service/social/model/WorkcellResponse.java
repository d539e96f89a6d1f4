/*
 * Service result wrapping one SWorkcell homework setting.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class WorkcellResponse extends ServiceResult {
    public SWorkcell workcell;
}
