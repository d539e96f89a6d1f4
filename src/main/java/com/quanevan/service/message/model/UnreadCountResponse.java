/*
 * Holds three int unread counts: friends, workcell and other information.
 */
package com.quanevan.service.message.model;

import com.quanevan.service.common.ServiceResult;

public class UnreadCountResponse extends ServiceResult {
    public int friendsCount;
    public int workcellCount;
    public int otherInfoCount;
}
