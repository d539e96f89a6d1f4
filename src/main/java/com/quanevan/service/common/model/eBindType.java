package com.quanevan.service.common.model;

public enum eBindType {
    Champion_Book,
    Chinese_WordsBook,
    Hulala_Book;
}
