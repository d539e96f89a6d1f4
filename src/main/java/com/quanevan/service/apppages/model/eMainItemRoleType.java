/*
 * Four page types; CustomConfigResponse.ItemsBean.pageType takes one of them.
 */
package com.quanevan.service.apppages.model;

public enum eMainItemRoleType {
    managementPage,
    salerPage,
    studentPage,
    teacherPage;
}
