package com.quanevan.service.user.model;

import java.io.Serializable;

public class FileUploadOption implements java.io.Serializable {
    /** Which picture of the user an uploaded photo becomes. */
    public enum eUploadImage {
        photo, background
    }
}
