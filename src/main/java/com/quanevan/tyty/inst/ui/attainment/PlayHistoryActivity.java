/*
 * Lists the user's play history horizontally and plays a chosen entry. The history is loaded again
 * in every onStart, and a null or empty list clears the adapter and shows the no-content group.
 * lessons holds the last loaded list, and adapter positions index into it. Clicking an entry loads
 * its book through bookManager, then walks every section and item to build the playable list,
 * leaving out video items when video is disabled. It then finds where the entry's lesson sits in
 * that filtered list and starts MultiPlayerActivity at that index, with the progress of the item
 * there.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.SimpleLessonResponse;
import com.quanevan.tyty.common.activity.MultiPlayerActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.BookSection;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BookData;
import com.quanevan.tyty.common.model.bookview.book.BookTree;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookPlayHistoryAdapter;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryActivity extends ViewBaseActivity {

    private RecyclerView recyclerView;
    private BookPlayHistoryAdapter adapter;
    private Group noContentGroup;

    /**
     * Stays null until the first successful load. Item clicks index into it, so it must match what
     * the adapter displays.
     */
    private List<SSimpleLesson> lessons;


    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, PlayHistoryActivity.class));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader(new TitleHeader(new String[]{g.c(R.string.description_title_bfls)}));

        setContentLayout(R.layout.activity_play_history);

        recyclerView = (RecyclerView) findView(R.id.rv_play_history);
        noContentGroup = (Group) findView(R.id.group_no_content);

        setupRecyclerView();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloading in onStart rather than onCreate refreshes the list every time the activity
        // becomes visible again, for example after returning from the player.
        loadHistory();
    }

    private void loadHistory() {
        loadingHelper.showLoading();

        ServiceLocator.mediaSpeechService.getPlayHistory(this::onHistoryLoaded);
    }

    /**
     * Loading is hidden before the response check, so it also goes away on failure. A null or
     * empty list shows the no-content group and clears the adapter.
     */
    private void onHistoryLoaded(SimpleLessonResponse response, Exception e) {
        loadingHelper.hideLoading();

        if (ResponseChecker.checkResponse(getActivity(), response, e, "", false, true)) {
            lessons = response.simpleLessons;

            if (lessons != null && lessons.size() > 0) {
                adapter.a(lessons);

                noContentGroup.setVisibility(View.GONE);
            } else {
                adapter.a(new ArrayList<>());
                noContentGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupRecyclerView() {
        // The adapter is built while lessons is still null, and its data is supplied later in
        // onHistoryLoaded.
        adapter = new BookPlayHistoryAdapter(lessons);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(30), com.zhy.autolayout.c.b_2.d(0)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter.a(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AppInitializer.bookManager.loadBook(getActivity(), lessons.get(position).mediaId, (success, bookData) -> openPlayer(position, success, bookData));
    }

    private void openPlayer(int furtherHistoryIndex, boolean success, BookData bookData) {
        // When the book fails to load, nothing opens.
        if (success) {
            List<BookItem> bookItems = new ArrayList<>();
            int historyIndex = -1;
            int progress = 0;
            BookTree bookTree = new BookTree(bookData);
            for (int i = 0; i < bookTree.getSectionCount(); i++) {
                BookSection section = bookTree.getSection(i);
                if (section != null) {
                    for (int j = 0; j < section.getItemCount(); j++) {
                        BookItem item = (BookItem) section.getItem(j);
                        if (item != null) {
                            // With video disabled, only items without video are kept. With video
                            // enabled, every non-null item is kept.
                            if (!AppInitializer.commonAppConfig.isVideoEnabled() && !item.hasVideo()) {
                                bookItems.add(item);
                            } else if (AppInitializer.commonAppConfig.isVideoEnabled()){
                                bookItems.add(item);
                            }

                            // The match uses the same test as inclusion, so historyIndex always
                            // points to an item in bookItems. If the lesson appears more than
                            // once, the last match wins, and if it never appears the index stays
                            // -1.
                            if ((AppInitializer.commonAppConfig.isVideoEnabled() || !item.hasVideo())
                                    && lessons.get(furtherHistoryIndex).lessonId.equals(bookTree.getSection(i).getItem(j).getLessonId())) {
                                historyIndex = bookItems.size() - 1;
                            }
                        }

                    }
                }
            }

            // Clamps -1 to 0, so an unmatched lesson reads its progress from the first item. The
            // size check leaves progress at 0 when the filtered list is empty. For example, 5
            // items with no match read item 0, and 0 items read nothing.
            int progressIndex = Math.max(historyIndex, 0);

            if (progressIndex < bookItems.size()) {
                // The item is cast to BVStoryBook to read its progress.
                progress = ((BVStoryBook) bookItems.get(progressIndex)).getProgress();
            }

            // The player gets historyIndex as it stands, -1 included, while progressIndex is used
            // only to read the progress.
            MultiPlayerActivity.start(getActivity(), bookItems, lessons.get(furtherHistoryIndex).mediaId, historyIndex, progress);
        }
    }
}
