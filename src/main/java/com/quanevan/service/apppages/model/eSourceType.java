/*
 * Two sources; ModulesBean.sourceType holds one, copied from a subassembly.
 */
package com.quanevan.service.apppages.model;

public enum eSourceType {
    custom,
    system;
}
