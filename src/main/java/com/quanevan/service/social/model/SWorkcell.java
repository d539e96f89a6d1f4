/*
 * Serializable homework setting: its task settings and their count, type, title texts, day counts
 * and duration, and whether the title was modified.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

import java.util.List;

public class SWorkcell implements java.io.Serializable {
    public List<STaskSetting> taskSettings;
    public eWorkcellType workcellType;
    public boolean hasModifyTitle;
    public String title;
    public String remark;
    public String desc;
    public int days;
    public int validDays;
    public String workcellId;
    public int duration;
    public int taskSettingsCount;
}
