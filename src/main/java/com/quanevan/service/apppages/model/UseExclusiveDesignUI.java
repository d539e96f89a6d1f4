/*
 * A ServiceResult subtype that declares no fields of its own.
 */
package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;

public class UseExclusiveDesignUI extends ServiceResult {
}
