package com.quanevan.service.media.model;

public class SShow implements java.io.Serializable {
}
