/*
 * Receives course commands taken from custom IM messages, with their sender.
 */
package com.quanevan.ilive.bean;

public interface iReceiveCustomMessageListener {
    void onReceive(CourseIMRecData data);
}
