package com.quanevan.tyty.common.model.photoshow;

/**
 * How photo pages with audio are played: listened to, read along (the page's audio waits for the
 * reader), or followed (listen, then repeat).
 */
public enum ePhotoShowPlayMode {
    Listen,
    Read,
    FollowRead
}
