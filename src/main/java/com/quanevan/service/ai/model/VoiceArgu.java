package com.quanevan.service.ai.model;

public class VoiceArgu implements java.io.Serializable {
}
