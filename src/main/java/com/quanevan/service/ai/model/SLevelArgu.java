package com.quanevan.service.ai.model;

public class SLevelArgu implements java.io.Serializable {
}
