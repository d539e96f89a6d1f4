/*
 * Shows a paged, pull-to-refresh grid of word books and acts on a tap according to which page
 * opened it. The view is both the DataRequester and the ItemViewFactory of one PullToRefreshPager.
 * onRequesterData fetches pages from one of three sources (the user's own books, a search within
 * the selected category, or the books of a type). bindItemView draws each Paper. For category
 * types, loadCategories must finish before the first refresh, because requests read categories at
 * selectedCategoryIndex. The category sheet menu changes that index and refreshes the grid. A tap
 * either hands the book to the listener or adds it through the service, and onAddBookResponse then
 * closes or navigates based on sourcePage.
 */
package com.quanevan.tyty.inst.ui.word;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.media.model.WordBookCategory;
import com.quanevan.service.media.model.WordBookCategoryListResponse;
import com.quanevan.service.media.model.WordBookType;
import com.quanevan.service.media.model.WordBooksResponse;
import com.quanevan.service.media.model.eLearnStatus;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.EmptyViewHelper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.select.media.iListener.WordBookSelectListener;
import com.quanevan.tyty.inst.ui.word.adapter.WordBookViewHolder;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class WordBookPickerView extends BaseSubview implements DataRequester<Paper>, ItemViewFactory<Paper> {
    /**
     * Created in initView and set to null in onDestroy, so later callbacks must check it before
     * use.
     */
    private PullToRefreshPager<Paper, GridView> adapter;
    private AutoRelativeLayout parentLayout;
    private EmptyViewHelper emptyView;
    private WordBookType bookType;
    private LSSheetMenu categoryMenu;
    /**
     * Filled only by a successful loadCategories; selectedCategoryIndex starts at 0 and always
     * indexes into this list.
     */
    private List<WordBookCategory> categories;
    private List<String> categoryTitles;
    private int selectedCategoryIndex;
    /**
     * Compared against "vAssignTask", "vMyWordbook" and "vHomePage" to choose what a tap does.
     */
    private String sourcePage;
    private WordBookSelectListener listener;

    public WordBookPickerView(BaseActivity baseActivity, String sourcePage, WordBookType wordBookType, WordBookSelectListener listener) {
        super(baseActivity);
        this.sourcePage = sourcePage;
        this.bookType = wordBookType;
        this.listener = listener;
    }

    @Override
    protected void initView() {
        super.initView();

        // The grid and parent layout exist only after the stub is inflated, so every findView
        // below depends on this step.
        ViewStub stub = (ViewStub) findView(R.id.container_stub);
        stub.setLayoutResource(R.layout.subview_wordbook);
        stub.inflate();

        parentLayout = (AutoRelativeLayout) findView(R.id.view_parent);

        PullToRefreshGridView prgWords = (PullToRefreshGridView) findView(R.id.prg_workbook);
        prgWords.getRefreshableView().setVerticalSpacing(AppInitializer.appRuntime.screenAdapter.scaleHeight(20));
        prgWords.getRefreshableView().setNumColumns(4);
        // This view is passed twice: first as the source of pages, then as the factory for item
        // views.
        this.adapter = new PullToRefreshPager<>(getActivity(), this, this, prgWords, View.NO_ID);
        // The second lambda argument is the tapped Paper item, not an index; returning true
        // reports the click as handled in every branch.
        this.adapter.setOnItemClickListener((v, pos) -> {
            if (ClickFilter.canClick()) {
                if ("vAssignTask".equals(sourcePage)) {
                    if (listener != null) {
                        // The FinishCallback given to the listener is empty, so nothing happens in
                        // this view once the listener finishes.
                        listener.onWordBookSelected(pos.wordBook, new FinishCallback() {
                            @Override
                            public void onFinish(boolean isOK) {
                            }
                        });
                    }
                } else {
                    // Books already marked selected are ignored; an unselected one is sent as a
                    // one-element id list, for example [42].
                    if (!pos.wordBook.selected) {
                        List<Integer> bookIds = new ArrayList<Integer>();
                        bookIds.add(pos.wordBook.id);
                        ServiceLocator.mediaPlayerService.addWordBooks(bookIds, (result, e) -> {
                            onAddBookResponse(pos, result, e);
                        });
                    }
                }
            }
            return true;
        });

        // 加载类别信息
        if (bookType.wordBookCategory) {
            loadCategories(bookType.wordBookType);
        } else {
            this.adapter.refresh();
        }

        // Created after the first request is sent; its data state is changed only in
        // onTypeBooksLoaded.
        emptyView = new EmptyViewHelper(getActivity(), false);
        emptyView.attachTo(parentLayout);
        emptyView.setIcon(R.drawable.ls_word_default_teaching_material_icon);
        emptyView.setTitle(g.c(R.string.nodata_message_header_no_word_book_in_school_yet), g.a(R.color.ls_color_white), new String[0]);
        emptyView.setMessage(g.c(R.string.nodata_message_content_qzfwqlxyyjlzzxxzjdcs), g.a(R.color.ls_color_white), new String[0]);
    }

    /**
     * Acts only when the check passes. sourcePage must not be null here, since a switch on a null
     * String throws NullPointerException.
     */
    private void onAddBookResponse(Paper pos, ServiceResult result, Exception ex) {
        if (ResponseChecker.checkResult(getActivity(), result, ex, g.c(R.string.tst_q_qiu), false, true)) {
            switch (sourcePage) {
                case "vMyWordbook":
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;

                case "vHomePage":
                    // The book was just added; this also selects it, and then opens the word
                    // screen for that id and closes the activity. The callback's flag is not read.
                    new WordBookAdder(getActivity()).addWordBook(pos.wordBook.id, (ok)->{RememberWordsActivity.start(getActivity(), pos.wordBook.id);getActivity().finish();});

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<Paper> dataReceiver) {
        // The own-books check wins over the category check, and the type query is the fallback;
        // the category branch needs categories to be set.
        if (bookType.isMineBook()) {
            ServiceLocator.mediaPlayerService.getMyWordBooks(start, count, (response, e) -> {
                onMineBooksLoaded(dataReceiver, response, e);
            });

        } else if (bookType.wordBookCategory) {
            // With categories whose ids are [5, 9, 14] and selectedCategoryIndex 2, this searches
            // word books under "14" with an empty keyword.
            ServiceLocator.socialPraiseService.searchPapers(eSearchType.word_book,
                    String.valueOf(categories.get(selectedCategoryIndex).id), "", start, count,
                    (response, e) -> {
                        onCategoryBooksLoaded(dataReceiver, response, e);
                    });
        } else {
            ServiceLocator.mediaPlayerService.getWordBooksByType(bookType.wordBookType, start, count, (response, e) -> {
                onTypeBooksLoaded(dataReceiver, response, e);
            });
        }
    }

    /**
     * Differs from onTypeBooksLoaded only in passing true as the last checkResult flag, and in
     * leaving the empty view alone.
     */
    private void onMineBooksLoaded(ArrayReceiver<Paper> dataReceiver, WordBooksResponse response, Exception e) {
        if (ResponseChecker.checkResult(getActivity(), response, e, g.c(R.string.tst_q_qiu), false, true)) {
            dataReceiver.receiveArray(response.papers, null);
        } else {
            dataReceiver.receiveArray(null, new ExceptionWrapper(e));
        }
    }

    /**
     * Succeeds when there is no exception and the response is non-null; the response's own status
     * is not inspected here.
     */
    private static void onCategoryBooksLoaded(ArrayReceiver<Paper> dataReceiver, PapersResponse response, Exception e) {
        if (e == null && response != null) {
            dataReceiver.receiveArray(response.papers, null);
        } else {
            dataReceiver.receiveArray(null, new ExceptionWrapper(e));
        }
    }

    private void onTypeBooksLoaded(ArrayReceiver<Paper> dataReceiver, WordBooksResponse response, Exception e) {
        if (ResponseChecker.checkResult(getActivity(), response, e, g.c(R.string.tst_q_qiu), false, false)) {
            dataReceiver.receiveArray(response.papers, null);
        } else {
            dataReceiver.receiveArray(null, new ExceptionWrapper(e));
        }

        // The empty view can show "no data" only for an institution user browsing "school" books.
        // Otherwise it is always marked as having data. A failed request (null response) or a
        // count of 0 marks it empty.
        if (AppInitializer.userSession.isInstitutionUser() && bookType.wordBookType.equals("school")) {
            if (response != null && response.papers != null && response.count != 0) {
                emptyView.setHasData(true);
            } else {
                emptyView.setHasData(false);
            }
        } else {
            emptyView.setHasData(true);
        }
    }

    /**
     * Opens the category menu on ACTION_UP and returns false, so the touched view still receives
     * the event.
     */
    public View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showCategoryMenu(v);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                return false;
            }
        };
    }

    /**
     * categoryMenu stays null until categories load, so taps before that do nothing.
     */
    private void showCategoryMenu(View spinerView) {
        if (categoryMenu == null) {
            return;
        }
        int[] wh = ViewUtils.getScreenSize(getActivity());
        int[] locationInWindow = new int[2];
        spinerView.getLocationInWindow(locationInWindow);
        categoryMenu.setSelectedIndex(selectedCategoryIndex);
        categoryMenu.setStyle(LSSheetMenu.Style.wordStyle);
        // The last argument is wh[1] minus the view's window y; for example 1920 − 300 gives 1620.
        categoryMenu.showAtView(spinerView, AppInitializer.appRuntime.screenAdapter.scaleWidth(250), 0, 5, true, wh[1] - locationInWindow[1]);
        // Picking entry i stores it and refreshes, so the next onRequesterData searches
        // categories[i].
        categoryMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedCategoryIndex = i;
                adapter.refresh();
            }
        });
    }

    /**
     * Only a successful reply with at least one category changes state. Then categories is
     * replaced, the titles are rebuilt (each trimmed; a null title would throw), and a new menu is
     * made. The grid refreshes only after all of that.
     */
    private void loadCategories(String wordBookCategoryType) {
        ServiceLocator.shareService.getWordBookCategories(wordBookCategoryType, new ServiceCallback<WordBookCategoryListResponse>() {
            @Override
            public void onFinish(WordBookCategoryListResponse response, Exception e) {
                if (ResponseChecker.isSuccess(getActivity(), response, e)) {
                    if (response.categories != null && response.categories.size() > 0) {

                        categories = response.categories;

                        if (categoryTitles == null) {
                            categoryTitles = new ArrayList<>();
                        } else {
                            categoryTitles.clear();
                        }

                        for (WordBookCategory category : categories) {
                            categoryTitles.add(category.title.trim());
                        }

                        categoryMenu = new LSSheetMenu(getActivity(), categoryTitles);
                        categoryMenu.setBackgroundResource(R.drawable.bg_white_with_black_stroke);

                        // adapter is null after onDestroy, so a reply arriving later updates the
                        // menu but skips the refresh.
                        if (adapter != null) {
                            adapter.refresh();
                        }
                    }
                }
            }
        });
    }

    @Override
    public Class<?> getItemClass() {
        return WordBookViewHolder.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        WordBookViewHolder holder = new WordBookViewHolder();
        return holder.createView(getContext(), parent);
    }

    @Override
    public void bindItemView(int position, View itemView, Paper info) {
        WordBookViewHolder holder = (WordBookViewHolder) itemView.getTag();

        // Items without a wordBook leave the view exactly as it was last bound.
        if (info.wordBook == null) {
            return;
        }
        holder.titleText.setText(info.wordBook.title);
        holder.countText.setText(String.format(g.c(R.string.description_word_count), info.wordBook.wordsCount));

        // A book being learned gets the learning background even if it is also selected; otherwise
        // selection decides the background.
        Drawable bg = null;
        if (info.wordBook.learnStatus == eLearnStatus.learnning) {
            bg = g.b(R.drawable.bck_words_learning_book_phone);
        } else {
            if (info.wordBook.selected) {
                bg = g.b(R.drawable.bck_words_have_added_book);
            } else {
                bg = g.b(R.drawable.bck_words_not_start_learn_book);
            }
        }
        holder.coverView.setBackground(bg);
        holder.addedTag.setImageDrawable(g.b(R.drawable.tag_words_have_added));
        // The "added" tag is always set but shown only for selected books, and kept invisible
        // (taking up its space) otherwise.
        holder.addedTag.setVisibility(!info.wordBook.selected ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling adapter after destroy is what the null check in loadCategories relies on.
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus) {

    }
}
