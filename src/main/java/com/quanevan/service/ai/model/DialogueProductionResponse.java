/*
 * Answer type that adds nothing to ServiceResult; callers see only inherited members.
 */
package com.quanevan.service.ai.model;

import com.quanevan.service.common.ServiceResult;

public class DialogueProductionResponse extends ServiceResult {
}
