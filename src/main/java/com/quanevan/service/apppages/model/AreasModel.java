/*
 * Describes one home page area as it arrives in a page template: its ids, course type, title,
 * module limits, area type, hide flags and the subassembly items shown inside it.
 */
package com.quanevan.service.apppages.model;

import com.quanevan.service.user.model.eSubjectType;

import java.util.List;

/**
 * 主页版块
 */
public class AreasModel {
    public String templateId;

    public String areaId;

    public String instId;

    public eSubjectType courseType;
    /**
     * 版块title
     */
    public String areaTitle;

    /**
     * 版块最大图标数
     */
    public String maxModuleNum;

    public String moduleType;

    /**
     * 可为null
     */
    public String defaultAreaId;

    /**
     * 决定有无应用类型，可为null
     */
    public eAreaType areaType;

    public List<SubassemblyBean> subassemblys;

    /**
     * 是否隐藏版块，可为null
     */
    public Boolean hasHide;

    /**
     * 是否拥有隐藏按钮，可为null
     */
    public Boolean hasHideButton;

    /**
     * 是否为中间版块
     */
    public boolean isMiddleArea() {
        // True only for these four area types. Both top and a null areaType give false.
        return areaType == eAreaType.schoolManagement || areaType == eAreaType.mySchool
                || areaType == eAreaType.MyMaterial || areaType == eAreaType.schoolMaterial;
    }
}
