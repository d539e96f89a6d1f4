/*
 * Response of getRazActiveCodes, holding its codes as a string array.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResult;

public class RazResponse extends ServiceResult {
    public String[] activeCodes;
}
