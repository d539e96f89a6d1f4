/*
 * Empty serializable argument type that gson_LevelArgu wraps under LevelArgu.
 */
package com.quanevan.service.ai.model;

import java.io.Serializable;

public class SLevelArgu implements java.io.Serializable {
}
