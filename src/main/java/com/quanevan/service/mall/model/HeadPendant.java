/*
 * Head pendant with its url and an overDued flag, read by isOverDued.
 */
package com.quanevan.service.mall.model;

import java.io.Serializable;

public class HeadPendant implements java.io.Serializable {
    public String url;
    public boolean overDued;

    public boolean isOverDued() {
        return overDued;
    }
}
