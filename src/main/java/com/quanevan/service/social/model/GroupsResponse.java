/*
 * A service answer listing SGroupInfo entries; GetGroupResponse extends it to add a single group
 * and its id.
 */
package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class GroupsResponse extends ServiceResult {
    public List<SGroupInfo> groups;
}
