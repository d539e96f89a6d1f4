/*
 * Lists the lessons the user has played in a horizontal list and reopens one in the multi-player
 * when tapped. loadHistory fetches the lessons from the media speech service, and onHistoryLoaded
 * puts them in the adapter or shows the empty state; event 113 repeats this. A tap loads the book
 * for that lesson's media id and flattens its sections into a playable list, leaving out video
 * items when video is disabled. The player then starts at the tapped lesson with its saved
 * progress. Tap positions index into lessons, which each successful load replaces.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.SimpleLessonResponse;
import com.quanevan.tyty.common.activity.MultiPlayerActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.BookSection;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BookData;
import com.quanevan.tyty.common.model.bookview.book.BookTree;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookPlayHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryView extends BaseMusicPlayerView {

    private BookPlayHistoryAdapter adapter;
    /**
     * Null until the first load completes; the adapter is created with it while it is still null.
     */
    private List<SSimpleLesson> lessons;
    private Group noContentGroup;

    public PlayHistoryView(BaseActivity activity) {
        super(activity, R.layout.subview_content_play_history);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_collect_content);
        noContentGroup = (Group) findView(R.id.group_no_content);
        adapter = new BookPlayHistoryAdapter(lessons);
        recyclerView.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(30), com.zhy.autolayout.c.b_2.d(0)));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        loadHistory();
        // reload the history whenever event 113 is posted
        registerEvent(113, (flag, param) -> onPlayEvent(flag, param));
        adapter.a((BaseQuickAdapter.b_2) (adapter1, view, position) -> onHistoryClick(adapter1, view, position));
    }

    private void onPlayEvent(int flag, Object param) {
        loadHistory();
    }

    private void onHistoryClick(BaseQuickAdapter adapter, View view, int position) {
        // The lesson's mediaId is used as the id of the book to load.
        AppInitializer.bookManager.loadBook(getActivity(), lessons.get(position).mediaId, (success, book) -> onLessonResolved(position, success, book));
    }

    private void onLessonResolved( int position,boolean success, BookData book) {
        if(success){
            List books = new ArrayList<>();
            int itemIndex = -1;
            BookTree data = new BookTree(book);
            int progress = 0;
            for (int i = 0; i <  data.getSectionCount(); i++) {

                BookSection bookChapter =  data.getSection(i);
                if (bookChapter != null) {
                    for (int j = 0; j < bookChapter.getItemCount(); j++) {
                        BookItem bvBook = (BookItem) bookChapter.getItem(j);
                        if (bvBook != null) {
                            // The filter applies only when video is disabled. For example, with
                            // items A (video), B and C, books becomes [B, C], and tapping lesson C
                            // gives itemIndex 1.
                            if(!AppInitializer.commonAppConfig.isVideoEnabled()){
                                if(!bvBook.hasVideo())books.add(bvBook);
                            } else {
                                books.add(bvBook);
                            }
                            // The match uses the same filter as above, so an item left out of
                            // books can never set itemIndex. If ids repeat, the last match wins.
                            if ((AppInitializer.commonAppConfig.isVideoEnabled() || !bvBook.hasVideo())
                                    && lessons.get(position).lessonId.equals(data.getSection(i).getItem(j).getLessonId())) {
                                itemIndex = books.size()-1;
                            }
                        }
                    }
                }
            }
            // progress comes from the matched lesson, or the first one when none matched
            int progressIndex = Math.max(itemIndex,0);
            // Each item is cast to BVStoryBook, so any other BookItem type would throw
            // ClassCastException here. If books is empty, progress stays 0.
            if(progressIndex < books.size())progress = ((BVStoryBook)books.get(progressIndex)).getProgress();

            // itemIndex is passed without clamping, so -1 reaches the player when nothing matched;
            // only progress uses the clamped index.
            MultiPlayerActivity.startPlayer(getActivity(),books,lessons.get(position).mediaId,itemIndex,progress);
        }
    }

    private void loadHistory() {
        // The loading indicator is hidden in onHistoryLoaded, whatever the result.
        getActivity().showLoading();
        ServiceLocator.mediaSpeechService.getSimpleLessons((simpleLessonResponse, exception) -> onHistoryLoaded(simpleLessonResponse, exception));
    }

    /**
     * Loading is hidden before the check, so it is dismissed on failure too. An empty or null list
     * shows the empty state and clears the adapter's rows. A failed check changes nothing.
     */
    private void onHistoryLoaded(SimpleLessonResponse simpleLessonResponse, Exception exception) {
        getActivity().hideLoading();
        if (ResponseChecker.checkWithOptions(getActivity(), simpleLessonResponse, exception, "", false, true)) {
            // lessons is replaced before the emptiness check, so a null result also becomes the
            // list that later taps index into.
            lessons = simpleLessonResponse.simpleLessons;
            if (lessons != null && lessons.size() > 0) {
                adapter.a(lessons);
                noContentGroup.setVisibility(View.GONE);
            } else {
                adapter.a(new ArrayList<>());
                noContentGroup.setVisibility(View.VISIBLE);
            }
        }
    }
}
