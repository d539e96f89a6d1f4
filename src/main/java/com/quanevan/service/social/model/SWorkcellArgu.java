/*
 * Serializable holder of a workcell template's settings: type, title, description, model data,
 * template ID, duration, remark and flags. It has no methods, and every field starts at Java's
 * default value.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.media.model.eTaskType;

import java.io.Serializable;

public class SWorkcellArgu implements Serializable {
    public boolean complete;
    public eTaskType taskType; // 类型
    public String title; // 名字
    public boolean hasTemplate; // true则用模板填充，否则用默认值填充
    public String desc; // 描述
    public String workcellModel; // 作业数据模板，用来创建作业

    public boolean hasModifyTitle; // 是否可以编辑。 true不可以编辑，false可编辑
    public String workcellId; // 统一任务模版ID
    public int duration; // 默认试卷时间
    public String remark; // 默认试卷备注
    public boolean hidden;//是否隐藏作业--专门用于预览模板
    public eWorkcellType workcellType;// 作业类型

}
