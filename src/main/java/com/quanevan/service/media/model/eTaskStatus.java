package com.quanevan.service.media.model;

public enum eTaskStatus {
    doing,
    no_start,
    done;
}
