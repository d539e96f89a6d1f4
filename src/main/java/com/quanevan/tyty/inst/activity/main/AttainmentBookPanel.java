/*
 * Shows a horizontal row of book categories and, below it, a horizontal row of books for the
 * selected category, using views that already exist in the host activity's layout. The constructor
 * finds the views, creates both adapters, sends the asynchronous category request and wires the
 * listeners. Categories and books arrive later through service callbacks, which hand the lists to
 * the adapters. The first category is shown only while its bookCount is non-zero, so selectedIndex
 * is shifted whenever that category appears or disappears, either on load or on event 112. Clicks
 * lead to the search, history, more-books, reading or sharing screens.
 */
package com.quanevan.tyty.inst.activity.main;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.AttainmentNavigator;
import com.quanevan.tyty.inst.ui.attainment.IntoBookActivity;
import com.quanevan.tyty.inst.ui.attainment.MoreBookActivity;
import com.quanevan.tyty.inst.ui.attainment.PlayHistoryActivity;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookMainContentAdapter;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookTypeAdapter;
import com.quanevan.tyty.inst.ui.attainment.model.AttainmentBookItem;
import com.quanevan.tyty.inst.ui.books.BookOpener;

import java.util.ArrayList;
import java.util.List;

public class AttainmentBookPanel {

    private final BaseActivity          activity;
    private final BookOpener   shareHelper;
    private final solid.ren.skinlibrary.base.a_2 skinHelper;

    private RecyclerView bookTypeList;
    private RecyclerView bookContentList;
    private ColorFilterTextView moreButton;
    private ColorFiltImageView  historyImage;
    private ColorFiltImageView  searchImage;
    private Group literacyGroup;

    private List<AttainmentBookItem> bookItems;
    private BookTypeAdapter                                                bookTypeAdapter;
    private BookMainContentAdapter                                         bookContentAdapter;

    private final List<LSCategory> categoryList = new ArrayList<>();
    private List<LSCategory>       categories;
    private              int       selectedIndex = 0;

    /**
     * findViews must run first because the later steps use the views. bindListeners comes after
     * initRecyclerViews because it attaches click handlers to both adapters. loadCategories only
     * sends a request, so no category data exists yet when the constructor returns.
     */
    public AttainmentBookPanel(BaseActivity activity, solid.ren.skinlibrary.base.a_2 skinHelper) {
        this.activity = activity;
        this.shareHelper = new BookOpener(activity);
        this.skinHelper = skinHelper;
        findViews();
        initRecyclerViews();
        loadCategories();
        bindListeners();
    }

    private void loadCategories() {
        // onCategoriesLoaded hides this dialog whatever the outcome.
        activity.showProgressDialog();
        ServiceLocator.shareService.getCategories(eSubjectType.attainment, this::onCategoriesLoaded);
    }

    private void onCategoriesLoaded(CategoriesResponse categoriesResponse, Exception exception) {
        activity.hideProgressDialog();
        // On a failed check nothing is shown and categories stays unset. On success,
        // applyBookCount runs first so the type adapter already has its list when the category at
        // selectedIndex (0 on the first load) is taken from it and its books are requested.
        if (ResponseChecker.check(activity, categoriesResponse, exception)) {
            categories = categoriesResponse.categories;
            applyBookCount(categories.get(0).bookCount);
            updatePaidBookTypes();
            LSCategory category = bookTypeAdapter.i().get(selectedIndex);
            loadBooks(category.id, category.hasCategoryRelation, AttainmentBookPanel::onCategoryLoaded);
        }
    }

    private static void onCategoryLoaded(boolean b) {
    }

    private void updatePaidBookTypes() {
        // Rebuilds the shared PaidBookTypeConstant.attainmentBookType list from each category's
        // paidBookTypeKey, in category order, skipping null keys. An existing list object is
        // cleared and refilled rather than replaced. A first category hidden from the type list
        // still adds its key.
        if (PaidBookTypeConstant.attainmentBookType == null) {
            PaidBookTypeConstant.attainmentBookType = new ArrayList<>();
        } else {
            PaidBookTypeConstant.attainmentBookType.clear();
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).paidBookTypeKey != null) {
                PaidBookTypeConstant.attainmentBookType.add(categories.get(i).paidBookTypeKey);
            }
        }
    }

    // Without purchased books the first category is hidden from the type list.
    private void applyBookCount(int bookCount) {
        // Example: categories [P, A, B] with P.bookCount 0 give the type adapter [A, B]; with
        // bookCount 3 it gets all three. categoryList is a separate copy reused on every call, so
        // removing from it leaves categories intact.
        if (bookCount == 0) {
            categoryList.clear();
            categoryList.addAll(categories);
            categoryList.remove(0);
            bookTypeAdapter.a(categoryList);
        } else {
            bookTypeAdapter.a(categories);
        }
    }

    private void loadBooks(String categoryId, boolean hasCategoryRelation, FinishCallback callback) {
        activity.showProgressDialog();
        // Categories with child categories load those children as book items through
        // getChildCategories; the others load papers through getPapers, both with the arguments 0
        // and 10. Each path hides the progress dialog in its own callback, and callback runs only
        // when the response passes the check.
        if (hasCategoryRelation) {
            ServiceLocator.shareService.getChildCategories(categoryId, 0, 10, (categoriesResponse, exception) -> onBooksLoaded(callback, categoriesResponse, exception));
        } else {
            ServiceLocator.socialPraiseService.getPapers(categoryId, 0, 10, "", (papersResponse, exception) -> onPapersLoaded(callback, papersResponse, exception));
        }
    }

    private static void onFirstLoadDone(boolean b) {
    }

    private void onBooksLoaded(FinishCallback callback, CategoriesResponse categoriesResponse, Exception exception) {
        activity.hideProgressDialog();
        // On a failed check the previous items and the adapter contents stay as they were.
        if (ResponseChecker.checkWithHint(activity, categoriesResponse, exception, "", false, true)) {
            bookItems = AttainmentBookItem.fromCategories(categoriesResponse.categories);
            bookContentAdapter.a(bookItems);
            callback.onFinish(true);
        }
    }

    private void onPapersLoaded(FinishCallback callback, PapersResponse papersResponse, Exception exception) {
        activity.hideProgressDialog();
        if (ResponseChecker.checkWithHint(activity, papersResponse, exception, "", false, true)) {
            // Both loaders give the content adapter the same list they store in bookItems;
            // onBookItemClicked relies on this when it indexes bookItems by adapter position.
            bookItems = AttainmentBookItem.fromPapers(papersResponse.papers);
            bookContentAdapter.a(bookItems);
            callback.onFinish(true);
        }
    }

    private void initRecyclerViews() {
        // This runs before any data has arrived, so categories and bookItems are still null here;
        // the load callbacks pass the real lists to the adapters later.
        bookTypeAdapter = new BookTypeAdapter(categories);
        bookTypeList.setAdapter(bookTypeAdapter);
        bookTypeList.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(40), com.zhy.autolayout.c.b_2.d(0)));
        bookTypeList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        bookContentAdapter = new BookMainContentAdapter(bookItems);
        bookContentList.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(30), com.zhy.autolayout.c.b_2.d(0)));
        bookContentList.setAdapter(bookContentAdapter);
        bookContentList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
    }

    private void bindListeners() {
        activity.addEventListener(112, this::onBookCountChanged);
        moreButton.setOnClickListener(this::onMoreClicked);
        historyImage.setOnClickListener(this::onHistoryClicked);
        searchImage.setOnClickListener(this::onSearchClicked);
        bookTypeAdapter.a((BaseQuickAdapter.b_2) this::onBookTypeClicked);
        bookContentAdapter.a((BaseQuickAdapter.b_2) this::onBookItemClicked);
    }

    /**
     * Treats an Integer payload as the new bookCount of the first category and compares it with
     * the stored count, which still holds the old value. From 0 to non-zero the first category
     * reappears at the front, so selectedIndex moves up one to stay on the same category: [A, B]
     * with A at 0 becomes [P, A, B] with A at 1. From non-zero to 0 the first category is removed,
     * so the index moves down one; if the removed category was itself selected, the index stays 0
     * and the books of the new first entry are loaded. From non-zero to non-zero, only a selected
     * first category is reloaded. Events that arrive before the categories load are ignored.
     */
    private void onBookCountChanged(int i, Object o) {
        if ((o instanceof Integer) && categories != null) {
            Integer bookCount = (Integer) o;
            if ((categories.get(0).bookCount == 0) && (bookCount != 0)) {
                bookTypeAdapter.setSelectedPositionSilent(++selectedIndex);
                applyBookCount(bookCount);
            } else if ((categories.get(0).bookCount > 0) && (bookCount == 0)) {
                if (selectedIndex == 0) {
                    bookTypeAdapter.setSelectedPositionSilent(selectedIndex);
                    applyBookCount(bookCount);
                    loadBooks(bookTypeAdapter.i().get(selectedIndex).id, bookTypeAdapter.i().get(selectedIndex).hasCategoryRelation, AttainmentBookPanel::onEmptyCategoryLoaded);
                } else {
                    selectedIndex--;
                    bookTypeAdapter.setSelectedPositionSilent(selectedIndex);
                    applyBookCount(bookCount);
                }
            } else if ((categories.get(0).bookCount > 0) && (bookCount > 0)) {
                if (selectedIndex == 0) {
                    loadBooks(bookTypeAdapter.i().get(selectedIndex).id, bookTypeAdapter.i().get(selectedIndex).hasCategoryRelation, AttainmentBookPanel::onFirstLoadDone);
                }
            }
            // Stored last, since every branch above needs the previous count.
            categories.get(0).bookCount = (Integer) o;
        }
    }

    private static void onEmptyCategoryLoaded(boolean b) {
    }

    private void onMoreClicked(View view) {
        // Returns without action when selectedIndex lies outside the type list.
        if (bookTypeAdapter.i().size() <= selectedIndex) {
            return;
        }
        MoreBookActivity.startMore(activity, solid.ren.skinlibrary.b.g.c(R.string.button_course_more), bookTypeAdapter.i().get(selectedIndex).id, bookTypeAdapter.i().get(selectedIndex).hasCategoryRelation);
    }

    private void onHistoryClicked(View view) {
        PlayHistoryActivity.start(activity);
    }

    private void onSearchClicked(View view) {
        new InputDialog(activity, "", solid.ren.skinlibrary.b.g.c(R.string.description_please_input_content_name), this::openSearchResult).show();
    }

    private void openSearchResult(String text) {
        // Null or empty input is ignored. The search covers every loaded category, including a
        // first category hidden from the type list.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MoreBookActivity.startSearch(activity, joinCategoryIds(), text, "");
    }

    private void onBookTypeClicked(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The highlight and selectedIndex move only inside the callback, which runs only after a
        // successful load. A failed load therefore leaves the previous category selected and its
        // books still shown.
        loadBooks(bookTypeAdapter.i().get(i).id, bookTypeAdapter.i().get(i).hasCategoryRelation, (boolean b) -> {
            bookTypeAdapter.setSelectedPosition(i);
            selectedIndex = i;
        });
    }

    private void onBookItemClicked(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Child-category items open through AttainmentNavigator with their paidBookTypeKey. Papers
        // whose paidBookType PaidBookTypeConstant accepts go to IntoBookActivity with their media
        // id, title and valid date. Any other paper is turned into an SShare and opened through
        // the BookOpener.
        AttainmentBookItem item = bookItems.get(i);
        if (item.isCategory) {
            AttainmentNavigator.openCategory(getActivity(), item.category.paidBookTypeKey);
        } else if (item.paper.paidBookType != null && PaidBookTypeConstant.isAttainmentType(item.paper.paidBookType)) {
            IntoBookActivity.start(activity, item.paper.mediaId, item.paper.title, item.paper.validDate);
        } else {
            SShare share = new SShare();
            share.fromPaper(item.paper);
            shareHelper.open(share);
        }
    }

    private String joinCategoryIds() {
        // Joins the ids of all categories with commas and no trailing comma, for example ids x, y,
        // z give "x,y,z"; null or empty categories give an empty string.
        StringBuilder sb = new StringBuilder();
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                if (i == categories.size() - 1) {
                    sb.append(categories.get(i).id);
                } else {
                    sb.append(categories.get(i).id);
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    private void findViews() {
        // Views are looked up in the activity's whole layout, so these ids must exist there.
        bookTypeList = findChildView(R.id.rv_book_type);
        bookContentList = findChildView(R.id.rv_book_content);
        literacyGroup = findChildView(R.id.group_literacy);
        moreButton = findChildView(R.id.content_more);
        historyImage = findChildView(R.id.img_history_literacy);
        searchImage = findChildView(R.id.img_search_literacy);
        skinHelper.a(moreButton, R.string.button_course_more);
    }

    /** MainActivity's name: the teaching mode shows the literacy group, the managing mode hides it. */
    public void setTeachMode(boolean teach) {
        setLiteracyVisible(teach);
    }

    public void setLiteracyVisible(boolean visible) {
        // GONE takes the group's views out of the layout instead of only hiding them.
        literacyGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
        literacyGroup.requestLayout();
    }

    public <TYPE extends View> TYPE findChildView(int id) {
        // The cast is unchecked: the type of the receiving variable decides, and a view of another
        // type fails with ClassCastException where the result is assigned.
        return (TYPE) activity.findViewById(id);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /** MainActivity's name: the header buttons work in the teaching mode. */
    public void updateStyle(boolean isTeach) {
        setButtonsClickable(isTeach);
    }

    public void setButtonsClickable(boolean clickable) {
        // Only the header buttons are affected; both lists keep taking clicks.
        moreButton.setClickable(clickable);
        historyImage.setClickable(clickable);
        searchImage.setClickable(clickable);
    }
}
