package com.quanevan.service.media.model;

import java.io.Serializable;

/**
 * A chapter of a book.
 */
public class SChapter implements java.io.Serializable {
    public String chapterId;
    public String title;
}
