/*
 * Enum of search kinds, with word_book as its only constant.
 */
package com.quanevan.service.social.model;

public enum eSearchType {
    word_book;
}
