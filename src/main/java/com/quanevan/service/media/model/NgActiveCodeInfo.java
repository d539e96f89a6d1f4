/*
 * Code details inside NgCodeInfoResponse: a type string and an eActiveType.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class NgActiveCodeInfo implements java.io.Serializable {
    public String type;
    public eActiveType activeType;
}
