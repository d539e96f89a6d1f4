/*
 * Enum declared with no constants, so values() returns an empty array.
 */
package com.quanevan.service.ai.model;

public enum eScenarioType {
}
