/*
 * Turns server categories or papers into uniform tiles with a title and a cover, so one grid can
 * show both kinds; isCategory tells which source field, category or paper, is set.
 */
package com.quanevan.tyty.inst.ui.attainment.model;

import com.quanevan.service.media.model.BookDetail;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * One tile of a book grid: a category of a series (isCategory) or a book (paper).
 */
public class AttainmentBookItem {
    public boolean isCategory;
    public LSCategory category;
    public Paper paper;
    public String title;
    public String coverUrl;
    public boolean hasDetails;
    /**
     * Starts empty, never null, and neither factory fills it or sets hasDetails.
     */
    public List<BookDetail> details = new ArrayList<>();

    /**
     * A null list gives an empty list, and the input order is kept; fromPapers does the same.
     */
    public static List<AttainmentBookItem> fromCategories(List<LSCategory> categories) {
        List<AttainmentBookItem> items = new ArrayList<>();
        if (categories != null) {
            for (LSCategory category : categories) {
                AttainmentBookItem item = new AttainmentBookItem();
                item.isCategory = true;
                item.category = category;
                item.title = category.title;
                item.coverUrl = category.categoryLogoUrl;
                items.add(item);
            }
        }
        return items;
    }

    public static List<AttainmentBookItem> fromPapers(List<Paper> papers) {
        List<AttainmentBookItem> items = new ArrayList<>();
        if (papers != null) {
            for (Paper paper : papers) {
                AttainmentBookItem item = new AttainmentBookItem();
                item.paper = paper;
                item.title = paper.title;
                // A book's cover is its snapshot, while a category's cover is its logo.
                item.coverUrl = paper.snapshotUrl;
                items.add(item);
            }
        }
        return items;
    }
}
