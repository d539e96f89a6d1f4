package com.quanevan.common.ali.oss;

/**
 * Kinds of uploaded files: pictures, audio, video, other files.
 */
public enum eUploadFileType {
    image,
    audio,
    video,
    normalFile
}
