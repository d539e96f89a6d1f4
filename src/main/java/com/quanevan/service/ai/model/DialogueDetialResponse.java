/*
 * Response model for one dialogue's details: besides the ServiceResult fields it carries ids,
 * content and scenario types, scenario level, title, description and the list of dialogue items.
 */
package com.quanevan.service.ai.model;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eContentType;

import java.util.List;

public class DialogueDetialResponse extends ServiceResult {

    public String id;

    public String scenarioId;

    public eContentType contentType;

    public eScenarioType scenarioType;

    public int scenarioLevel;

    public String title;

    public String desc;

    public List<DialogueItemInfo> infos;
}
