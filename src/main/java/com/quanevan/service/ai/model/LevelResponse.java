/*
 * Empty ServiceResult subtype; only the class name tells these answers apart.
 */
package com.quanevan.service.ai.model;

import com.quanevan.service.common.ServiceResult;

public class LevelResponse extends ServiceResult {
}
