/*
 * Shows the lessons of one book as a horizontal, centred list, scrolled to the lesson the user
 * last recorded. Loading is a chain of calls. requestLessonId reads the user's records for this
 * content and passes the first record's lesson id to requestBooks, which loads the book through
 * the book manager and flattens its chapters into books in chapter order. A tap on a locked lesson
 * starts the exchange-code flow; any other tap opens the multi-player at that position. A
 * successful exchange, or event 115 from the activity, runs the whole chain again, and each
 * successful load replaces books, selectedIndex and bookSrcCode.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.downloader.FinishCallback;
import com.quanevan.common.tracking.Tracker;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.GetMediaResponse;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.tyty.common.activity.MultiPlayerActivity;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.manager.CenterLayoutManager;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BookChapter;
import com.quanevan.tyty.common.model.bookview.book.BookData;
import com.quanevan.tyty.common.model.bookview.book.BookTree;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.adapter.IntoBookAdapter;

import java.util.ArrayList;

public class IntoBookView extends BaseMusicPlayerView {

    private final String contentId;
    private final IntoBookActivity.TitleListener listener;

    private RecyclerView recyclerView;
    private ArrayList<BVStoryBook> books;
    private IntoBookAdapter adapter;
    private CenterLayoutManager layoutManager;
    /**
     * Taken from the last loaded book. When it is set, exchangeBook skips the media lookup.
     */
    private String bookSrcCode;
    /**
     * Index into books of the recorded lesson, or -1 when there is none.
     */
    private int selectedIndex = -1;

    public IntoBookView(BaseActivity activity, String contentId, IntoBookActivity.TitleListener listener) {
        super(activity, R.layout.subview_into_book);
        this.contentId = contentId;
        this.listener = listener;
    }

    @Override
    protected void initView() {

        recyclerView = (RecyclerView) findView(R.id.rv_into_book);
        recyclerView.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(30), com.zhy.autolayout.c.b_2.d(0)));
        // books is still null here. The real list is handed to the adapter in onBookListReceived.
        adapter = new IntoBookAdapter(books);
        recyclerView.setAdapter(adapter);

        layoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        loadBooks();
        // reload the books whenever the activity posts event 115
        getActivity().addEventListener(115, (flag, param) -> onBookEvent(flag, param));
        adapter.a((BaseQuickAdapter.a_2) (adapter, view, position) -> onBookClick(adapter, view, position));
    }

    private void onBookEvent(int flag, Object param) {
        loadBooks();
    }

    private void onBookClick(BaseQuickAdapter adapter, View view, int position) {
        if (books.get(position).isLocked())
            exchangeBook();
        else {
            // The whole list and the tapped position go to the player, together with that lesson's
            // saved progress.
            int progress = 0;
            if(position < books.size())progress = books.get(position).getProgress();

            MultiPlayerActivity.startPlayer(this.getActivity(),books,contentId,position,progress);

        }
    }

    public void loadBooks(){
        // requestBooks receives the first record's lesson id, or false with -1 when no record
        // could be read.
        requestLessonId(this::requestBooks);
    }

    private void requestBooks(boolean success,Integer id) {
        // The record result is carried through as success and id, while the book loader's own
        // result arrives as s.
        AppInitializer.bookManager.loadBook(getActivity(), contentId, (s, book) -> onBookListReceived(success, id, s, book));
    }

    private void onBookListReceived(boolean success,Integer id, boolean success1, BookData book) {
        // If the book fails to load, nothing changes and the previous list stays on screen.
        if (success1) {
            books = new ArrayList<>();
            selectedIndex = -1;
            bookSrcCode = book.getBookInfo().srcCode;
            BookTree data = new BookTree(book);
            for (int i = 0; i < data.getSectionCount(); i++) {

                BookChapter bookChapter = (BookChapter) data.getSection(i);
                if (bookChapter != null) {
                    for (int j = 0; j < bookChapter.getItemCount(); j++) {
                        BVStoryBook bvBook = (BVStoryBook) bookChapter.getItem(j);
                        if (bvBook != null) {
                            books.add(bvBook);
                            // Suppose the record says lesson 42 and the lessons are 40, 41 and 42:
                            // selectedIndex becomes 2. Each match overwrites the last, so with
                            // duplicate ids the later lesson wins. With no record, the index stays
                            // -1.
                            if (!success){
                                selectedIndex = -1;
                            } else if (String.valueOf(id).equals(bvBook.getLessonId())) {
                                selectedIndex = books.size()-1;
                            }
                        }
                    }
                }
            }
            // The title is only updated when at least one lesson was found, using the first
            // lesson's valid date.
            if (!books.isEmpty()) listener.updateTitle(books.get(0).getValidDate());
            adapter.setContinuePosition(selectedIndex);
            adapter.a(books);
            // When nothing matched, Math.max turns -1 into 0, so the list scrolls to the first
            // lesson.
            layoutManager.scrollToCenter(recyclerView, Math.max(0, selectedIndex));
        }
    }

    public void exchangeBook() {
        Paper paper = new Paper();
        paper.contentId = contentId;
        paper.contentType = eContentType.EduBook;

        // If the source code is already known, the exchange opens at once. Otherwise the media is
        // fetched first to get the code, with progress shown meanwhile.
        if (!TextUtils.isEmpty(bookSrcCode)) {
            paper.srcCode = bookSrcCode;
            ExchangeCodeActivity_V2.startExchange(getActivity(), paper, eActiveOrigin.paidBook, b -> onExchangeDone(b));
        } else {
            showProgress();
            ServiceLocator.mediaVoiceService.getMedia(contentId, (Tracker) null, (getMediaResponse, exception) -> onMediaFetched(paper, getMediaResponse, exception));
        }
    }

    private void onExchangeDone(boolean b) {
        if (b) {
            loadBooks();
        }
    }

    private void onMediaFetched(Paper paper, GetMediaResponse getMediaResponse, Exception exception) {
        // Loading is hidden before the check, so a failed fetch also dismisses it, and in that
        // case no exchange starts.
        hideLoading();
        if (ResponseChecker.isSuccess(getMediaResponse, exception, solid.ren.skinlibrary.b.g.c(R.string.description_hqsj))) {
            paper.srcCode = getMediaResponse.media.srcCode;
            ExchangeCodeActivity_V2.startExchange(getActivity(), paper, eActiveOrigin.paidBook, (b) -> onPurchaseDone(b));
        }
    }

    private void onPurchaseDone(boolean b) {
        if (b)
            loadBooks();
    }

    private void requestLessonId(FinishCallback<Integer> callback) {
        ServiceLocator.socialChannelService.getUserRecords(AppInitializer.userSession.user.userId, contentId, eContentType.EduBook, (userRecordResponse, exception) -> onRecordsReceived(callback, userRecordResponse, exception));
    }

    private void onRecordsReceived(FinishCallback callback, UserRecordResponse iReadRecordsResponse, Exception error) {
        // Only the first record is used. For example, a lessonId of "42" gives onFinish(true, 42),
        // while an empty or null list, or a failed check, gives (false, -1). A lessonId that isn't
        // numeric makes Integer.parseInt throw NumberFormatException.
        if (ResponseChecker.checkWithOptions(getActivity(), iReadRecordsResponse, error, solid.ren.skinlibrary.b.g.c(R.string.description_hqkwxh), false, false)) {
            if (iReadRecordsResponse != null &&iReadRecordsResponse.records!=null&& iReadRecordsResponse.records.size() > 0) {
                callback.onFinish(true, Integer.parseInt(iReadRecordsResponse.records.get(0).lessonId));
            } else {
                callback.onFinish(false, -1);
            }
        } else {
            callback.onFinish(false, -1);
        }
    }
}
