/*
 * Builds a book's section list from its loaded data. Each lesson becomes a BVStoryBook item that
 * carries the book's media id and the book info's validDate. The items go into one BookChapter
 * titled with the book, and readers then read the count and fetch sections by index.
 */
package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.media.model.SLesson;
import com.quanevan.tyty.common.model.bookview.BookSection;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded book as sections of lessons: one chapter, titled with the book, holding all its lessons.
 */
public class BookTree {
    /**
     * Holds zero sections or one chapter; nothing changes it after the constructor.
     */
    private final List<BookSection> sections = new ArrayList<>();

    public BookTree(BookData book) {
        // A null book leaves no sections, so getSectionCount returns 0 and getSection returns null
        // for every index.
        if (book == null) return;
        List<BVStoryBook> items = new ArrayList<>();
        // With no book info, every item gets a null validDate.
        String validDate = book.getBookInfo() != null ? book.getBookInfo().validDate : null;
        for (SLesson lesson : book.getLessons()) {
            BVStoryBook item = new BVStoryBook(lesson, book.getMediaId());
            item.setValidDate(validDate);
            items.add(item);
        }
        // A book without lessons adds no chapter, rather than an empty one.
        if (!items.isEmpty()) {
            sections.add(new BookChapter(book.getTitle(), items));
        }
    }

    public int getSectionCount() {
        return sections.size();
    }

    public BookSection getSection(int index) {
        // An index out of range gives null instead of throwing; with one chapter, getSection(1)
        // and getSection(-1) are both null.
        return index >= 0 && index < sections.size() ? sections.get(index) : null;
    }
}
