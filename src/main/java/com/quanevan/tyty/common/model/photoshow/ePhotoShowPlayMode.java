package com.quanevan.tyty.common.model.photoshow;

/**
 * How photo pages with audio are played: listened to, or read along (the page's audio waits for
 * the reader).
 */
public enum ePhotoShowPlayMode {
    Listen,
    Read
}
