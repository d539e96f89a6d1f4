package com.quanevan.service.social.model;

public class PluggableUnitBean implements java.io.Serializable {
}
