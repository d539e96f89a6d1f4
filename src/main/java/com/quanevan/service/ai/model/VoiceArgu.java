/*
 * Empty serializable argument type that gson_CreateVoiceArgu wraps under VoiceArgu.
 */
package com.quanevan.service.ai.model;

import java.io.Serializable;

public class VoiceArgu implements java.io.Serializable {
}
