/*
 * Argument holding the string array to convert, given at construction.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class DcpConversionArgu implements java.io.Serializable {
    public String[] data;

    public DcpConversionArgu(String[] data) {
        this.data = data;
    }

}
