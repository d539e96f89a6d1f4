package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * What a speech evaluation reads: a syllable, a word, a sentence or a passage.
 */
public enum eSpeechCategory {
    read_syllable,
    read_word,
    read_sentence,
    read_chapter;

    /**
     * The category of its name; null for an unknown or null name.
     */
    public static eSpeechCategory toEnum(String name) {
        if (name == null) return null;
        for (eSpeechCategory c : values()) {
            if (c.name().equalsIgnoreCase(name)) return c;
        }
        return null;
    }
}
