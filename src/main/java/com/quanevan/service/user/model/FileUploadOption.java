package com.quanevan.service.user.model;

public class FileUploadOption {
    /** Which picture of the user an uploaded photo becomes. */
    public enum eUploadImage {
        photo, background
    }
}
