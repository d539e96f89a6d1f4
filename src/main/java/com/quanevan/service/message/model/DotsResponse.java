package com.quanevan.service.message.model;

import com.quanevan.service.common.ServiceResult;

import java.util.Map;

/**
 * The red dots of the message center: count of unread items per dot type.
 */
public class DotsResponse extends ServiceResult {
    public Map<String, Integer> dots;
}
