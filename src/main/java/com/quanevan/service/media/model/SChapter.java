package com.quanevan.service.media.model;

/**
 * A chapter of a book.
 */
public class SChapter implements java.io.Serializable {
    public String chapterId;
    public String title;
}
