package com.quanevan.service.common.model;

public enum eFindUserOption {
    ;
}
