package com.quanevan.tyty.common.model.bookview;

/**
 * How a book screen is opened: to play the book.
 */
public enum eOpenType {
    play
}
