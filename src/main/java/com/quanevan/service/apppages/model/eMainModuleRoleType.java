/*
 * Three roles; ModulesBean.moduleType holds one, set from SubassemblyBean.toModuleType().
 */
package com.quanevan.service.apppages.model;

public enum eMainModuleRoleType {
    manage,
    student,
    teacher;
}
