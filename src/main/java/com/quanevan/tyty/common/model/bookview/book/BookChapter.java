package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.tyty.common.model.bookview.BookSection;
import com.quanevan.tyty.common.model.bookview.LessonItem;

import java.util.List;

/**
 * A chapter of a book: its lessons as story books.
 */
public class BookChapter extends BookSection {

    public BookChapter(String title, List<? extends LessonItem> items) {
        super(title, items);
    }
}
