package com.quanevan.service.user.model;

import com.quanevan.service.mall.model.HeadPendant;

import java.io.Serializable;

/**
 * What a user wears on their avatar: the head pendant picture.
 */
public class SUserDress implements Serializable {
    public com.quanevan.service.mall.model.HeadPendant headPendant;
}
