/*
 * One value, teaching; ModulesBean.moduleApplyType holds it.
 */
package com.quanevan.service.apppages.model;

public enum eApplyType {
    teaching;
}
