package com.quanevan.service.media.model;

public class SMediaBase implements java.io.Serializable {
}
