/*
 * Shows the user's usage records from the social channel service as a paged pull-to-refresh list,
 * with an edit mode for deleting single records or clearing all of them, and opens the recorded
 * book when a row is tapped. initView builds the pager with this page as its ListItemBinder, so
 * rows are fetched through onRequesterData and drawn as ReadHistoryCell views through createView
 * and bindItem. editMode is shared by the title-bar buttons and bindItem, and each toggle asks the
 * pager to rebind every row. Deletes, clear-all and message 25 feed back into the pager through
 * refresh or reset. onDestroy releases the pager and sets it to null, which is why the
 * asynchronous callbacks check it first.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.PageTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.message.MessageListener;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.book.BookData;
import com.quanevan.tyty.common.tools.PageCodes;
import com.quanevan.tyty.common.ui.adapter.holder.AdapterCallback;
import com.quanevan.tyty.common.ui.base.ListItemBinder;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InstTexts;
import com.quanevan.tyty.inst.model.bookopen.PlayOptionPolicy;
import com.quanevan.tyty.inst.ui.adapter.cell.ReadHistoryCell;
import com.quanevan.tyty.inst.ui.attainment.IntoBookActivity;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.ngbook.BookPlayHelper;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import solid.ren.skinlibrary.b.g;

public class BookmarkListPage extends BaseSubview implements ListItemBinder<SUserUsageRecord> {

    /**
     * Created in initView and set to null in onDestroy; service callbacks can finish after that,
     * so most of them test it for null before use.
     */
    private PullToRefreshPager<SUserUsageRecord, ListView> listHelper;
    private ColorFiltButton editButton;
    private ActionBarItem titleBar;
    private ColorFiltButton clearButton;
    /**
     * Passed to every cell in bindItem; switched by the edit button and turned off again after a
     * clear-all request finishes.
     */
    private boolean editMode;
    /**
     * Kept so that the page code is tracked only on the first initView, not on each rebuild of the
     * view.
     */
    private PageTracker pageTracker;

    public BookmarkListPage(BaseActivity activity) {
        super(activity);
    }

    private void registerRefreshReceiver() {
        // Reload the list whenever message 25 is posted
        registerMessage(25, new MessageListener() {
            @Override
            public void onNotifyMessage(int what, Object value) {
                if (listHelper != null) {
                    listHelper.refresh();
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        initHints();

        PullToRefreshListView listView = (PullToRefreshListView) findView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        setBackgroundRes(getRootView(), R.drawable.bottom_rec_half_circle_white);
        // This page is handed to the pager as its item binder, with 20 as the pager's size
        // argument; init must run before the list and empty view are set up.
        listHelper = new PullToRefreshPager<>(getActivity(), this, listView, 20);
        listHelper.init();
        initListView();
        initButtons();
        // A null check makes tracking a one-time step even if initView runs again on the same page
        // object.
        if (pageTracker == null) {
            pageTracker = PageTracker.get(getActivity());
            pageTracker.track(PageCodes.BOOKMARK);
        }
        registerRefreshReceiver();

        // In attainment style the hint line is an empty string, so the empty view shows only the
        // icon, title and the two manage texts.
        listHelper.setEmptyView(R.drawable.ls_default_bookmark_icon, InstTexts.getBookmarkTitle(), AppInitializer.subjectModelConfig.isAttainmentStyle() ? "" : InstTexts.getBookmarkHint(), new String[]{InstTexts.getManageText(), g.c(R.string.nodata_message_content_content_manage_admin_stx)});

    }

    /**
     * The clear button starts hidden and is shown only while edit mode is on; the edit button
     * flips that state and swaps its own label between the two button strings.
     */
    private void initButtons() {
        titleBar = new ActionBarItem(g.c(R.string.title_ydsq));
        addTitleBar(titleBar);

        clearButton = titleBar.addButton(g.c(R.string.button_q_kong));
        clearButton.setVisibility(View.GONE);

        editButton = titleBar.addButton(g.c(R.string.button_s_chu));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    editMode = false;
                    clearButton.setVisibility(View.GONE);
                    g.a(editButton, R.string.button_s_chu);
                } else {
                    editMode = true;
                    clearButton.setVisibility(View.VISIBLE);
                    g.a(editButton, R.string.button_q_xiao);
                }
                // Rebinding every visible row is what passes the new editMode into each
                // ReadHistoryCell.
                listHelper.notifyDataChanged();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearAllDialog();
            }
        });

    }

    /**
     * Only the positive button sends the clear request; the progress dialog stays up until the
     * service answers.
     */
    private void showClearAllDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(g.c(R.string.title_qkydsq));
        confirmDialog.setMessage(g.c(R.string.message_dia_clear_all_bookmark));
        confirmDialog.setNegativeText(g.c(R.string.button_q_xiao));
        confirmDialog.setPositiveButton(g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View btn) {
                LoadingDialog.Progress progress = new LoadingDialog.Progress(getActivity());
                progress.show();
                ServiceLocator.socialChannelService.clearBookmarks(AppInitializer.userSession.userInfo.userId, new ServiceCallback<ServiceResult>() {
                    @Override
                    public void onFinish(ServiceResult o, Exception e) {
                        // These steps run whether or not the check passes, so after any answer the
                        // list is reset and edit mode is turned off with the edit label restored.
                        progress.dismiss();
                        ResponseChecker.check(getActivity(), o, e, g.c(R.string.description_qkqbydjl));
                        if (listHelper != null) {
                            listHelper.reset();
                        }
                        clearButton.setVisibility(View.GONE);
                        editMode = false;
                        g.a(editButton, R.string.button_s_chu);
                    }
                });
            }
        });

        // Guards against showing the same dialog twice.
        if (!confirmDialog.isShowing())
            confirmDialog.show();
    }

    /**
     * Header hints with relative weights 7, 8, 5 and 2; the last one has an empty label.
     */
    private void initHints() {
        addHint(g.c(R.string.description_sskb), 7.0F);
        addHint(g.c(com.quanevan.tyty.common.R.string.description_k_wen), 8.0F);
        addHint(g.c(R.string.description_ydsj), 5.0F);
        addHint("", 2.0F);
    }

    @Override
    public void onRequesterData(int startPageIndex, int pageSize, final ArrayReceiver<SUserUsageRecord> result) {
        ServiceLocator.socialChannelService.getUserRecords(AppInitializer.userSession.userInfo.userId, startPageIndex, pageSize, new ServiceCallback<UserRecordResponse>() {
            @Override
            public void onFinish(UserRecordResponse response, Exception exception) {
                if (ResponseChecker.check(getActivity(), response, exception, g.c(R.string.description_hqydjl))) {
                    result.receiveArray(response.records, null);
                } else {
                    if (exception != null) {
                        result.receiveArray(null, new ExceptionWrapper(exception));
                    } else {
                        result.receiveArray(null, null);
                    }
                }
            }
        });
    }

    @Override
    public View createView(ViewGroup parent) {
        return ReadHistoryCell.buildView(getActivity().getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return ReadHistoryCell.class;
    }

    @Override
    public void bindItem(int position, View convertView, final SUserUsageRecord record) {
        // The view's tag holds the ReadHistoryCell created along with the view, so no lookup is
        // needed here.
        ReadHistoryCell cell = (ReadHistoryCell) convertView.getTag();
        cell.bindRecord(position, record, false, editMode);
        // The listener is set again on every bind because a recycled view may now show a different
        // record, and the click must delete the record bound last.
        cell.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.socialChannelService.deleteRecord(AppInitializer.userSession.userInfo.userId, record.mediaId, record.contentType, new ServiceCallback<ServiceResult>() {
                    @Override
                    public void onFinish(ServiceResult o, Exception e) {
                        // The list is refreshed only when the delete succeeded and the pager has
                        // not been released.
                        if (ResponseChecker.check(getActivity(), o, e, g.c(R.string.description_scmtydjl)) && listHelper != null) {
                            listHelper.refresh();
                        }
                    }
                });
            }
        });

        g.a(convertView, R.drawable.bg_btn_press);
    }

    @Override
    public void setItemChecked(View convertView, boolean selected) {
        // Only tags that implement AdapterCallback get the checked state; others are left as they
        // are.
        if (convertView.getTag() instanceof AdapterCallback) {
            ((AdapterCallback) convertView.getTag()).setChecked(selected);
        }
    }

    @Override
    public boolean onClickItem(int position, SUserUsageRecord record) {
        if (!TextUtils.isEmpty(record.paidBookType) && PaidBookTypeConstant.attainmentBookType != null && PaidBookTypeConstant.attainmentBookType.contains(record.paidBookType)) {
            IntoBookActivity.start(getActivity(), record.mediaId, record.mediaTitle);
        } else if (record.openType == eOpenType.open_2 && ("NationalGeographic".equals(record.paidBookType) || "ClownReadingHouse".equals(record.paidBookType))) {
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "NationalGeographic", null);
        } else if (record.openType == eOpenType.open_2 && "Big_Cat_Grading".equals(record.paidBookType)) {
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "Big_Cat_Grading", null);
        } else if (record.openType == eOpenType.open_2 && "Big_Cat_Spelling".equals(record.paidBookType)) {
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "Big_Cat_Spelling", null);
        } else if (record.openType == eOpenType.open_2 && ("Champion_Book".equals(record.paidBookType) || "Hulala_Book".equals(record.paidBookType))) {//冠军读本
            // Either config flag lets both book types open. The bind type is Champion_Book only
            // for "Champion_Book" and Hulala_Book otherwise. With both flags off, a toast is shown
            // instead.
            if (AppInitializer.subjectModelConfig.hasChampionBook() || AppInitializer.subjectModelConfig.isHasHulala()) {
                PlayOptionPolicy.openBook(getActivity(), record.mediaId, 0, eLoadStoryType.noRecord, null, null, true, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {

                    }
                }, record.paidBookType, "Champion_Book".equals(record.paidBookType) ? eBindType.Champion_Book : eBindType.Hulala_Book);
            } else {
                ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_open_fail_content_error), Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (record.openType == eOpenType.open_2 && "Hmketang_Book".equals(record.paidBookType)) {
            // The record's mediaId is used as both the media id and the content id of the Paper
            // that gets loaded.
            final Paper paper = new Paper();
            paper.mediaId = record.mediaId;
            paper.contentId = record.mediaId;
            paper.contentType = eContentType.EduBook;
            paper.openType = eOpenType.open_2;

            BookPlayHelper bookPlayHelper = new BookPlayHelper(getActivity());
            // The book is loaded first, and openPaperBook then decides between opening it and
            // showing a failure toast.
            bookPlayHelper.loadBook(paper, (success, data) -> openPaperBook(paper, success, data));

        } else {
            // The fallback passes the record's lesson count. When opening finishes, all lesson
            // locks are stopped, and rows are rebound only on success.
            PlayOptionPolicy.openBook(getActivity(), record.mediaId, record.lessonCount, eLoadStoryType.noRecord, null, null, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    AppInitializer.commonAppConfig.lessonLock.stopAll(getActivity());
                    if (success) {
                        listHelper.notifyDataChanged();
                    }
                }
            });

        }
        return true;
    }

    /**
     * On success the Paper opens in HaiMaBookActivity with paidBook as the origin; the loaded
     * BookData is not passed on.
     */
    private void openPaperBook(Paper paper, boolean success, BookData data) {
        if (success)
            HaiMaBookActivity.start(activity, paper, eActiveOrigin.paidBook, BookmarkListPage::ignore);
        else {
            ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
        }
    }

    private static void ignore(boolean success) {
        // The open result is not used here
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listHelper != null) {
            listHelper.release();
            listHelper = null;
        }
    }
}
