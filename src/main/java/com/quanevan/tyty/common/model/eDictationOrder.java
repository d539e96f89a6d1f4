package com.quanevan.tyty.common.model;

/**
 * Order in which dictation words are read: as listed or shuffled.
 */
public enum eDictationOrder {
    sequence,
    random
}
