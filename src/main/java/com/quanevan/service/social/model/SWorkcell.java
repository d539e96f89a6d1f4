package com.quanevan.service.social.model;

import java.util.List;

public class SWorkcell {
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
}
