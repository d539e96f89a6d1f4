package com.quanevan.service.user.model;

public class DcpConversionArgu implements java.io.Serializable {
    public String[] data;

    public DcpConversionArgu(String[] data) {
        this.data = data;
    }

}
