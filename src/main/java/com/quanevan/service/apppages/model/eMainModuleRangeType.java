/*
 * Three ranges; ModulesBean.moduleRangeType holds one, given by the caller of
 * createEduCenterDataWithNewUiData.
 */
package com.quanevan.service.apppages.model;

public enum eMainModuleRangeType {
    eduAffairs,
    sell,
    teach;
}
