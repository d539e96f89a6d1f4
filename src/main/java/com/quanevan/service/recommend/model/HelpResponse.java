/*
 * A service result carrying one help URL as text.
 */
package com.quanevan.service.recommend.model;

import com.quanevan.service.common.ServiceResult;

public class HelpResponse extends ServiceResult {
    public String helpURL;
}
