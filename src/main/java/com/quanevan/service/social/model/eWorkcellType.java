package com.quanevan.service.social.model;

/**
 * Separates system and user-defined serials from plan, custom and ymz_task items.
 */
public enum eWorkcellType {
    serial_system, // 系统系列课程
    serial, // 用户自定义系列课程
    plan, // 有画面设置的
    custom, // 拆分自定义
    ymz_task; // 英译中
}
