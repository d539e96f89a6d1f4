/*
 * One function entry: two action types, a hot flag, a name key and an icon URL.
 */
package com.quanevan.service.apppages.model;

import java.io.Serializable;

public class CommonFunctionBean implements java.io.Serializable {
    public eMainItemActionType superModuleType;
    public eMainItemActionType moduleActionType;
    public boolean isHot;
    public String funcNameKey;
    public String iconUrl;
}
