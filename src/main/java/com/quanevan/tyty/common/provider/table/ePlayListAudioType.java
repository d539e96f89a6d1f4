package com.quanevan.tyty.common.provider.table;

/**
 * What a private copy in the play list's audio folder was made from.
 */
public enum ePlayListAudioType {
    lesson,
    story,
    show
}
