/*
 * Serializable user level: current and end experience, level and level name, all held as strings.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class UserLevel implements java.io.Serializable {
    public String currentExp;
    public String endExp;
    public String level;
    public String levelName;
}
