package com.quanevan.service.media.model;

/**
 * A chapter of a book.
 */
public class SChapter {
    public String chapterId;
    public String title;
}
