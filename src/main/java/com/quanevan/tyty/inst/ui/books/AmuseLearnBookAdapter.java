/*
 * Shows book titles in a three-column grid and opens the tapped book. The category constructor
 * starts loading at once, before any grid exists. showPapers does nothing until onCreateView
 * builds the grid, and then draws whatever has arrived, so the load and the view can finish in
 * either order.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The books of an amuse-learn category (or a given list of books) as a grid of titles; a tap opens
 * the book.
 */
public class AmuseLearnBookAdapter extends PageItem {
    private final List<Paper> papers = new ArrayList<>();
    private final BookOpener bookOpener;
    private GridView gridView;

    public AmuseLearnBookAdapter(BaseActivity activity, LSCategory category) {
        super(activity);
        bookOpener = new BookOpener(activity);
        showCategory(category);
    }

    public AmuseLearnBookAdapter(BaseActivity activity, List<Paper> papers) {
        super(activity);
        bookOpener = new BookOpener(activity);
        // Copies the given papers, so later changes to the caller's list do not show.
        this.papers.addAll(papers);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        gridView = new GridView(getContext());
        gridView.setNumColumns(3);
        // Positions match papers because the titles list is built from papers in the same order.
        gridView.setOnItemClickListener((p, v, position, id) -> bookOpener.open(papers.get(position).toShare(), false));
        showPapers();
        return gridView;
    }

    /**
     * Loads the category's books and shows them.
     */
    public void showCategory(LSCategory category) {
        ServiceLocator.socialPraiseService.loadCategoryBooks(category.id, 0, 0, "", (response, e) -> onLoaded(response, e));
    }

    private void onLoaded(PapersResponse response, Exception e) {
        // A failed load clears the list, leaving an empty grid instead of the old books.
        papers.clear();
        if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_book)) && response.papers != null) {
            papers.addAll(response.papers);
        }
        showPapers();
    }

    /**
     * The live list this adapter shows, not a copy.
     */
    public List<Paper> getPapers() {
        return papers;
    }

    private void showPapers() {
        if (gridView == null) return;
        List<String> titles = new ArrayList<>();
        for (Paper paper : papers) titles.add(paper.title);
        // A new adapter on each call redraws the whole grid.
        gridView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
    }
}
