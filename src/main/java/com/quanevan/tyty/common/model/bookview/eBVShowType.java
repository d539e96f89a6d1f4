package com.quanevan.tyty.common.model.bookview;

/**
 * How a book's lesson is shown: played (pictures with audio), read along and recorded, or dubbed.
 */
public enum eBVShowType {
    Play,
    Record,
    VideoDubbing
}
