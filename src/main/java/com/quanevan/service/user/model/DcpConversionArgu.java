package com.quanevan.service.user.model;

public class DcpConversionArgu {
    public String[] data;

    public DcpConversionArgu(String[] data) {
        this.data = data;
    }

}
