/*
 * Lets the manager pick books to add to the recommended list, marks those already there, and adds
 * the picked ones one request at a time. onCreate collects the share ids of the books passed in,
 * and isShared answers from that set. onPaperSelected keeps the picked papers in order. onConfirm
 * starts the chain of addNext calls, which ends by posting event 111 and closing the screen.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SMediaBase;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solid.ren.skinlibrary.b.g;

/**
 * Adds books to the recommended books the manager keeps: the books to pick from, those already
 * recommended marked; confirming adds the picked ones and the list of recommended books reloads.
 */
public class AddRecommendActivity extends BaseActivity implements BookPaperListView.PaperSelectListener {
    private final Set<String> recommended = new HashSet<>();
    private final List<Paper> selected = new ArrayList<>();

    public static void start(BaseActivity activity, String categoryId, PapersResponse recommendedBooks) {
        Intent intent = new Intent(activity, AddRecommendActivity.class);
        intent.putExtra("categoryId", categoryId);
        IntentExtras.put(intent, recommendedBooks);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        // If no list is passed in, or the list has no papers, nothing is marked as already
        // recommended.
        PapersResponse recommendedBooks = IntentExtras.get(getIntent(), PapersResponse.class);
        if (recommendedBooks != null && recommendedBooks.papers != null) {
            for (Paper paper : recommendedBooks.papers) {
                recommended.add(paper.toShare().shareId);
            }
        }
        new BookSelectPage(this, null, g.c(R.string.title_add_recommend_book), this).attachTo(root);
    }

    @Override
    public void onPaperSelected(Paper paper, boolean isSelected) {
        if (isSelected) {
            selected.add(paper);
        } else {
            selected.remove(paper);
        }
    }

    @Override
    public boolean isShared(String id) {
        return recommended.contains(id);
    }

    @Override
    public void onConfirm() {
        // With nothing picked, the screen closes at once, with no request and no event.
        if (selected.isEmpty()) {
            finish();
            return;
        }
        showLoading();
        addNext(0);
    }

    /**
     * Each request starts only after the previous one succeeded. Example: with three papers,
     * indexes 0, 1 and 2 are sent in turn, and index 3 reaches this end. If the second request
     * fails, loading hides, the first book stays added, no event is posted and the screen stays
     * open; confirming again starts over from index 0.
     */
    private void addNext(int index) {
        if (index >= selected.size()) {
            hideLoading();
            // event 111: the recommended books changed
            AppInitializer.appRuntime.eventBus.post(111, null);
            finish();
            return;
        }
        Paper paper = selected.get(index);
        // The new media carries only the book's media id and title.
        SMediaBase media = new SMediaBase();
        media.mediaId = paper.mediaId;
        media.title = paper.title;
        ServiceLocator.mediaVoiceService.createMedia(media, (response, e) -> {
            if (ResponseChecker.check(this, response, e, g.c(R.string.button_t_jia))) {
                addNext(index + 1);
            } else {
                hideLoading();
            }
        });
    }
}
