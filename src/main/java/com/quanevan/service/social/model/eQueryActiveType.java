package com.quanevan.service.social.model;

public enum eQueryActiveType {
    all;
}
