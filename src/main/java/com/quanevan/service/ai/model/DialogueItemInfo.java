package com.quanevan.service.ai.model;

public class DialogueItemInfo implements java.io.Serializable {
}
