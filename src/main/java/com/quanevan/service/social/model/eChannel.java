/*
 * Enum of two channels, exercises and task, used by exam results.
 */
package com.quanevan.service.social.model;

public enum eChannel {
    exercises,
    task;
}
