/*
 * Serializable holder of reminder flags plus a level-test message, type and URL.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class Remind implements java.io.Serializable {
    public boolean noLongerRemind;
    public boolean popUp;
    public String levelTestMessage;
    public String levelTestType;
    public String levelTestUrl;
}
