/*
 * Service result with the id, workcell id and title of a workcell.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class WorkcellTitleResponse extends ServiceResult {
    public String id;
    public String workcellId;
    public String title;
}
