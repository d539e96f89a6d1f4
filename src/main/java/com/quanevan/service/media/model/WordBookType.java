package com.quanevan.service.media.model;

public class WordBookType {
    public boolean wordBookCategory;
    public String wordBookType;
    public boolean mineBook;

    public boolean isMineBook() {
        return mineBook;
    }
}
