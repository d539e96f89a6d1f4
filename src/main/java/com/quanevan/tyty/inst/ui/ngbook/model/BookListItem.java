package com.quanevan.tyty.inst.ui.ngbook.model;

import com.quanevan.tyty.common.model.bookview.LessonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a book's lesson grid: a section title (type 0) or up to a row of lessons (type 1).
 */
public class BookListItem {
    public int index;
    public int type;
    public String title;
    public final List<LessonItem> lessons = new ArrayList<>();
}
