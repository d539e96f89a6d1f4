package com.quanevan.service.user.model;

public class FileUploadOption implements java.io.Serializable {
    /** Which picture of the user an uploaded photo becomes. */
    public enum eUploadImage {
        photo, background
    }
}
