/*
 * A word book type string with two flags, and mineBook is also readable through isMineBook.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class WordBookType implements java.io.Serializable {
    public boolean wordBookCategory;
    public String wordBookType;
    public boolean mineBook;

    public boolean isMineBook() {
        return mineBook;
    }
}
