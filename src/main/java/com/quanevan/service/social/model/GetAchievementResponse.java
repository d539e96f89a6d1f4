/*
 * A service answer with four int counters (star, flower, thumb and totalPoints) plus a UserLevel
 * object.
 */
package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class GetAchievementResponse extends ServiceResult {
    public int star;
    public int flower;
    public int thumb;
    public int totalPoints;
    public UserLevel userLevel;
}
