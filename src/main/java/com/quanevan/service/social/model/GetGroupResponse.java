package com.quanevan.service.social.model;

/**
 * One group (also as the first of groups), and the id of a group just created.
 */
public class GetGroupResponse extends GroupsResponse {
    public String groupId;
    public SGroupInfo group;
}
