/*
 * Response of activateCode: the activeBookIds array plus elementName.
 */
package com.quanevan.service.media.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class NgActiveResponse extends ServiceResult {
    public String[] activeBookIds;
    public String elementName;
}
