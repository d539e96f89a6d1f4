/*
 * Shows the current user's opuses in a paged pull-to-refresh grid and renders each one into a
 * ProductItemCell. The class serves as both the pager's data requester and its item-view factory,
 * so listHelper calls back into onRequesterData to fetch pages and into bindItemView to draw
 * cells. An integer displayMode, set from outside, decides what a tap does (open, edit, share or
 * select) and which buttons each cell shows. Selected items build up in selectedOpuses and are
 * reported to selectionListener. wideLayout is read only in initUi, so configure has to run before
 * initUi to change the column count, header button and empty-state text.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.message.MessageListener;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.eRecordType;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.model.status.OpusStatusHelper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.share.ShareGuide;
import com.quanevan.tyty.common.tools.share.ShareUtil;
import com.quanevan.tyty.common.ui.adapter.core.ItemClickListener;
import com.quanevan.tyty.common.ui.base.HeaderButton;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyViewTexts;
import com.quanevan.tyty.inst.activity.CoursewareCollectContentActivity;
import com.quanevan.tyty.inst.ui.adapter.cell.ProductItemCell;
import com.quanevan.tyty.inst.ui.books.opus.OpusEditHelper;
import com.quanevan.tyty.inst.ui.books.select.OnSelectChangedListener;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreationModeSelector;

import java.util.ArrayList;
import java.util.List;

public class MyOpusListView extends BaseSubview implements DataRequester<SOpus>, ItemViewFactory<SOpus> {

    // 选择模式
    private boolean selectMode;
    /**
     * Created in initUi with a page size of 20 and set to null by release, which is why the
     * callbacks check it before they refresh or notify.
     */
    private PullToRefreshPager<SOpus, GridView> listHelper;
    private OnSelectChangedListener<SOpus> selectionListener;
    /**
     * Items are matched by id rather than by reference, and getSelectedOpuses and
     * selectionListener receive this same list instance, so they see later changes to it.
     */
    private List<SOpus> selectedOpuses = new ArrayList<>();
    private boolean wideLayout;
    /**
     * Decides tap behaviour and cell buttons: 0 opens the opus, 1 edits it and shows the delete
     * button, 2 shares it (or selects it in selectMode) and shows the send button, and 5 selects
     * items that are not courseware groups; any other value makes taps do nothing.
     */
    private int displayMode;
    private boolean locked;
    /**
     * Set only when the user accepts the lock dialog in toggleLock, and cleared to null on unlock.
     */
    private String lockPassword;
    /**
     * True once configure has run; the value is passed to CustomeHomeworkReviewActivity.start when
     * a non-group opus is opened.
     */
    private boolean configured;

    public MyOpusListView(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public MyOpusListView configure(boolean wideLayout, boolean selectMode) {
        this.configured = true;
        this.wideLayout = wideLayout;
        this.selectMode = selectMode;
        return this;
    }

    public void setSelectionListener(OnSelectChangedListener<SOpus> selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected void initUi() {
        super.initUi();

        // The grid view is created first because the pager wraps it and needs it when the pager is
        // built.
        PullToRefreshGridView pullView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);

        addTopBar(createTopBar());
        // The pager gets this object both as requester and as item factory, and 20 is its page
        // size.
        listHelper = new PullToRefreshPager<>(getActivity(), this, this, pullView, 20);
        // A wide layout gets 5 columns, any other layout gets 4.
        pullView.getRefreshableView().setNumColumns(wideLayout ? 5 : 4);

        // Captured once as a final local so the anonymous header listener can read it.
        final boolean IS_PRIVATE_MODEL = AppInitializer.isPhaseSevenPersonal();
        if (wideLayout) {
            listHelper.addHeaderButton(HeaderButton.create(R.string.button_s_chuan), new ItemClickListener<Object>() {
                @Override
                public boolean onClickItem(int index, Object data) {
                    AppInitializer.uiHelper.onClick();
                    if (IS_PRIVATE_MODEL) {
                        // In this mode creation is capped by the number of loaded items; for
                        // example, with maxCreatCount at 10 and 10 items in the list, the toast is
                        // shown instead of opening CreateAgcActivity.
                        if (listHelper.getCount() < AppInitializer.kidsSetting.maxCreatCount) {
                            CreateAgcActivity.start(activity, null, null, null, false, null);
                        } else {
                            showToast(R.string.description_tst_creation_count_reach_the_upper_limit);
                        }
                    } else {
                        // Outside that mode, the creation-mode selector opens with teacher or
                        // student title texts.
                        new CreationModeSelector().show(getActivity(), false, null, solid.ren.skinlibrary.b.g.c(
                                AppInitializer.userSession.isTeacher()
                                        ? R.string.description_creation_courseware : R.string.title_create_product), false, solid.ren.skinlibrary.b.g.c(
                                AppInitializer.userSession.isTeacher()
                                        ? R.string.title_select_creation_work_mode_tea : R.string.title_select_creation_work_mode), null);
                    }
                    return false;
                }
            });
        }
        // Any event-27 message refreshes the pager; the null check covers messages that arrive
        // after release.
        registerMessage(27, new MessageListener() {
            @Override
            public void onNotifyMessage(int eventId, Object value) {
                if (listHelper != null) {
                    listHelper.refresh();
                }
            }
        });

        // A wide layout picks the empty-state text by role (teacher, student when
        // isPhaseSevenPersonal is false, or everyone else), while a narrow layout always uses the
        // work texts.
        if (wideLayout) {
            if (AppInitializer.userSession.isTeacher()) {
                listHelper.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_tea_no_creation_work_yet, R.string.nodata_message_content_tea_no_creation_work_yet, new int[]{R.string.description_create});
            } else if (!AppInitializer.isPhaseSevenPersonal()) {
                listHelper.setEmptyViewText(R.drawable.ls_default_works_icon, EmptyViewTexts.emptyTitle(), EmptyViewTexts.emptyCreationContent(), new String[]{EmptyViewTexts.emptyCreationAction(), EmptyViewTexts.emptyCreationSecondAction()});
            } else {
                listHelper.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_no_creation_work_yet, R.string.nodata_message_content_stu_no_creation_work_yet, new int[]{R.string.description_create});
            }
        } else {
            listHelper.setEmptyViewText(R.drawable.ls_default_works_icon, EmptyViewTexts.emptyTitle(), EmptyViewTexts.emptyWorkContent(), new String[]{EmptyViewTexts.emptyWorkAction(), EmptyViewTexts.emptyWorkSecondAction()});
        }
        listHelper.setOnItemClickListener(new ItemClickListener<SOpus>() {
            @Override
            public boolean onClickItem(int index, SOpus opus) {
                switch (displayMode) {
                    case 0:
                        // Courseware groups open their own content screen, and on return
                        // clearSelection empties the selection, resets the mode to 0 and reloads.
                        if (opus.isCoursewareGroup()) {
                            CoursewareCollectContentActivity.start(getActivity(), new CoursewareCollectContentActivity.CourswareParameter(opus.id, opus.title, opus.snapshotUrl, false, true, true), new ActivityResultHost.ActivityResultCallback() {
                                @Override
                                public void onActivityForResult(int resultCode, Intent data) {
                                    clearSelection();
                                }
                            });
                        } else {
                            // The review screen syncs the question when the content is a custom
                            // answer or the record is an answer record.
                            boolean syncQuestion = eContentType.CustomAnswer == opus.contentType ||
                                    opus.recordType == eRecordType.answer;
                            CustomeHomeworkReviewActivity.start(activity, opus, AppInitializer.userSession.user.toSUser(), configured, syncQuestion);
                        }

                        break;
                    case 1:
                        // After an edit the list is refreshed whatever the outcome; on success it
                        // is also marked as having no data if the pager reports zero items.
                        new OpusEditHelper().edit(getActivity(), opus, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    if (listHelper != null) {
                                        listHelper.refresh();
                                    }
                                    if (listHelper != null && listHelper.getCount() == 0) {
                                        listHelper.setHasData(false);
                                    }
                                } else {
                                    if (listHelper != null) {
                                        listHelper.refresh();
                                    }
                                }
                            }
                        });
                        break;
                    case 2:

                        // In mode 2 a tap shares the opus unless the view was configured for
                        // selection, in which case the tap toggles it.
                        if (!selectMode) {
                            prepareOpus(opus);
                        } else {
                            toggleSelection(opus);
                        }
                        break;
                    case 5:
                        // Mode 5 ignores taps on courseware groups, matching bindItemView, which
                        // hides their send button in this mode.
                        if (!opus.isCoursewareGroup()) {
                            toggleSelection(opus);
                        }

                        break;
                }
                return false;
            }
        });
        // The first page is loaded only after the empty views and click listener are attached.
        listHelper.loadFirstPage();
    }

    /**
     * Opuses without video are shared at once; ones with video are first checked through checkOpus
     * and are shared only if ResponseChecker.checkWithOptions accepts the result.
     */
    private void prepareOpus(final SOpus opus) {
        if (!opus.hasVideo) {
            shareOpus(opus);
        } else {
            ServiceLocator.shareService.checkOpus(opus.contentType, opus.id, new ServiceCallback<ServiceResult>() {
                @Override
                public void onFinish(ServiceResult result, Exception e) {
                    checkResult(result, e);
                }

                public void checkResult(ServiceResult result, Exception e) {
                    if (ResponseChecker.checkWithOptions(getActivity(), result, e, "", false, true)) {
                        shareOpus(opus);
                    }
                }
            });
        }
    }

    private void shareOpus(SOpus opus) {
        boolean isTeacher = AppInitializer.userSession.isTeacher();
        // The video guide text is used only for non-teachers sharing an opus that has video; every
        // other case gets the default text.
        String guideText = solid.ren.skinlibrary.b.g.c((isTeacher || !opus.hasVideo) ? ShareGuide.defaultText : ShareGuide.videoText);

        ShareUtil.share(
                getActivity(),
                opus.id,
                opus.title,
                opus.snapshotUrl,
                opus.contentType,
                AppInitializer.userSession.user.nickname,
                guideText,
                AppInitializer.subjectModelConfig.isHasAchievement(),
                isTeacher,
                AppInitializer.userSession.isTeacher(),
                AppInitializer.userSession.isTeacher(),
                AppInitializer.userSession.isManager() || AppInitializer.userSession.isOwner(),
                "",
                false);
    }


    /**
     * Unlocking clears the password and takes effect at once, while locking happens only inside
     * the dialog's accept callback. Both paths relabel the button, clear the selection (which also
     * resets displayMode to 0 and reloads) and refresh the button's filter.
     */
    public void toggleLock(final ColorFiltButton button) {
        if (locked) {// 解锁
            this.lockPassword = null;
            this.locked = false;
            solid.ren.skinlibrary.b.g.a(button, R.string.button_s_suo);
            clearSelection();
            button.refreshFilter();
        } else {
            new InputDialog(getActivity(), "", solid.ren.skinlibrary.b.g.c(R.string.description_qsryhnchsj), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String inputText) {
                    lockPassword = inputText;
                    locked = true;
                    solid.ren.skinlibrary.b.g.a(button, R.string.button_q_xiao);
                    clearSelection();
                    button.refreshFilter();
                }
            }).show();
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SOpus> getSelectedOpuses() {
        return selectedOpuses;
    }

    /**
     * Unlike toggleSelection, this does not notify selectionListener; it reloads the pager instead
     * of only rebinding cells.
     */
    public void clearSelection() {
        if (null != selectedOpuses) {
            selectedOpuses.clear();
        }
        displayMode = 0;
        if (listHelper != null) {
            listHelper.reload();
        }
    }

    /**
     * Has no effect before initUi or after release, because listHelper is null then;
     * notifyDataChanged rebinds the cells so their buttons match the new mode.
     */
    public void setDisplayMode(int displayMode) {
        if (listHelper != null) {
            this.displayMode = displayMode;
            listHelper.notifyDataChanged();
        }
    }

    /******************************* DataRequester ******************************/
    @Override
    public void onRequesterData(final int index, int count, final ArrayReceiver<SOpus> receiver) {
        // Fetches product opuses of the logged-in user with the all filter, using the pager's
        // index and count. On success the page goes to the receiver and into opusCache at the same
        // index; on failure the receiver gets null plus an ExceptionWrapper.
        ServiceLocator.shareService.queryOpuses(eQueryMeidaType.product, AppInitializer.userSession.user.userId, eQueryOpusParam.all, index, count, new ServiceCallback<OpusesResponse>() {
            @Override
            public void onFinish(OpusesResponse result, Exception e) {
                handleResponse(result, e);
            }

            public void handleResponse(OpusesResponse result, Exception e) {
                if (ResponseChecker.check(getActivity(), result, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_create_product))) {
                    receiver.receiveArray(result.opuses, null);
                    AppInitializer.appRuntime.cache.opusCache.update(result.opuses, index);
                } else {
                    receiver.receiveArray(null, new ExceptionWrapper(result, e));
                }
            }
        });
    }

    /******************************* ItemViewFactory ******************************/
    @Override
    public View createItemView(ViewGroup parent) {
        // Builds the cell view; bindItemView later reads the ProductItemCell back from the view's
        // tag.
        return ProductItemCell.buildView(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return ProductItemCell.class;
    }

    @Override
    public void bindItemView(int position, View convertView, SOpus opus) {
        // Views whose tag is not a ProductItemCell are left untouched.
        if (convertView.getTag() instanceof ProductItemCell) {
            ProductItemCell productItemCell = (ProductItemCell) convertView.getTag();
            // Courseware groups load their cover through loadGroupImage, and all other opuses
            // through loadImage.
            if (opus.isCoursewareGroup()) {
                AppInitializer.imageLoader.loadGroupImage(opus.snapshotUrl, productItemCell.coverView);
            } else {
                AppInitializer.imageLoader.loadImage(opus.snapshotUrl, productItemCell.coverView, false);
            }

            productItemCell.titleText.setText(opus.title);

            // Groups hide the date, and other opuses show it formatted with DateUtils.dayFormat.
            if (!opus.isCoursewareGroup()) {
                productItemCell.timeText.setVisibility(View.VISIBLE);
                productItemCell.timeText.setText(DateUtils.dayFormat.format(opus.date));
            } else {
                productItemCell.timeText.setVisibility(View.GONE);
            }

            productItemCell.flagText.setVisibility(opus.hasReview() ? View.VISIBLE : View.GONE);
            solid.ren.skinlibrary.b.g.a(productItemCell.flagText, R.string.description_ydp);

            // A redo status takes priority over the general status badge that
            // OpusStatusHelper.bindStatus would show.
            if (null != opus.redoStatus && opus.redoStatus == eRedoStatus.redo) {
                OpusStatusHelper.showRedo(productItemCell.redDotText);
            } else {
                OpusStatusHelper.bindStatus(productItemCell.redDotText, opus, false);
            }

            setViewVisible(productItemCell.deleteBtn, displayMode == 1);
            // Because && binds tighter than ||, the send button shows for non-folders either in
            // mode 2, or in mode 5 when the opus is not a courseware group.
            setViewVisible(productItemCell.collectBtn, !opus.isFolder() && ((displayMode == 2)
                    || displayMode == 5 && !opus.isCoursewareGroup()));
            // With share buttons on, the same button shows the share icon; otherwise it shows the
            // filled send icon when the opus is selected and the empty one when it is not.
            if (AppInitializer.userSession.useShareButton()) {
                solid.ren.skinlibrary.b.g.a(productItemCell.collectBtn, R.drawable.ls_share_btn);
            } else {
                solid.ren.skinlibrary.b.g.a(productItemCell.collectBtn, isSelected(opus) ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);
            }


        }
    }

    /**
     * Adds the opus if no selected item has its id and otherwise removes it, then rebinds cells
     * and reports whether anything is selected. For example, selecting A and then B gives size 2;
     * tapping A again leaves size 1, and the listener gets true with [B].
     */
    private void toggleSelection(SOpus opus) {
        if (null == selectedOpuses) {
            selectedOpuses = new ArrayList<SOpus>();
        }

        int lastIndex = indexOfOpus(opus.id);
        if (lastIndex >= 0) {
            selectedOpuses.remove(lastIndex);
        } else {
            selectedOpuses.add(opus);
        }

        if (null != listHelper) {
            listHelper.notifyDataChanged();
        }

        if (null != selectionListener) {
            selectionListener.onSelectChanged(selectedOpuses.size() > 0, selectedOpuses);
        }
    }

    @Override
    public void onViewStateChanged(View source, boolean visible) {

    }

    /**
     * Scans the whole list, comparing ids; opus.id is dereferenced, so it must not be null.
     */
    private boolean isSelected(SOpus opus) {
        if (selectedOpuses == null || selectedOpuses.size() == 0)
            return false;
        boolean selected = false;
        for (SOpus theopus : selectedOpuses) {
            if (opus.id.equals(theopus.id)) {
                selected = true;
            }
        }
        return selected;
    }

    /**
     * Returns the first index whose id equals the given id, or -1 for a missing id or an empty
     * list.
     */
    private int indexOfOpus(String id) {
        if (selectedOpuses == null || selectedOpuses.size() == 0)
            return -1;

        int size = selectedOpuses.size();
        for (int i = 0; i < size; i++) {
            if (selectedOpuses.get(i).id.equals(id)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Resets to mode 0 and empties the selection, but only rebinds cells through setDisplayMode
     * instead of reloading, and does not notify selectionListener.
     */
    @Override
    public void resetData() {
        this.displayMode = 0;
        if (selectedOpuses != null) {
            selectedOpuses.clear();
        }
        setDisplayMode(displayMode);
    }

    @Override
    public void release() {
        super.release();
        if (listHelper != null) {
            listHelper.destroy();
            listHelper = null;
        }
    }
}
