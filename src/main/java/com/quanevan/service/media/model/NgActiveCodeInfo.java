package com.quanevan.service.media.model;

public class NgActiveCodeInfo implements java.io.Serializable {
    public String type;
    public eActiveType activeType;
}
