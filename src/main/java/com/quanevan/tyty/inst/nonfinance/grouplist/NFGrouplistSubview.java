/*
 * Shows a grid of classes loaded 20 at a time by a pull-to-refresh pager, which calls back into
 * this view for each page of data, each item view, its binding and each tap. configure supplies
 * the class kind, the controller, the listeners and the action button, and onInit then builds the
 * pager from them, so configure is called before the view is attached. A tap is handled in one of
 * four ways depending on state: ticking a class in the selected source, passing it to the select
 * listener, asking for a new number in renumbering mode, or passing it to the controller. An
 * optional name filter goes into every request, and group events patch or trim the list already
 * loaded without a new request.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.event.MessageListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.app.DotGroup;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.tools.StringChecker;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.common.ui.base.PagerDelegate;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.media.subview.ItemIndexDecorator;

import solid.ren.skinlibrary.b.g;

public class NFGrouplistSubview extends BaseMusicPlayerView implements PagerDelegate {
    public enum eClassType {
        myself,
        all,
    }

    PullToRefreshGridView pullRefreshGrid;
    /**
     * Holds the ticked classes; it must be non-null whenever showSendIcon is true, because binding
     * and taps read it with no check.
     */
    NFSelectMyClassActivity.SelectedGroupSource selectedSource;
    private PullToRefreshPager<SGroupInfo, GridView> pageLoader;
    private eClassType classType;
    /**
     * Receives ordinary taps; when it is non-null onInit also sets the grid to five columns.
     */
    private GroupListController groupCallback;
    private GroupSelectListener selectCallback;
    private boolean showDetails;
    private boolean useIndexLabel = false;// 使用索引号
    /**
     * Search button whose label switches between the search and cancel strings; with none,
     * searches cannot be reset from here.
     */
    private ColorFiltButton actionButton;
    private boolean hasNameFilter;
    /**
     * Passed to every request; null when no search is active.
     */
    private String nameFilter;
    private boolean showSendIcon;
    private ItemIndexDecorator itemAnimator;

    public NFGrouplistSubview(BaseActivity context) {
        super(context, R.layout.layout_search_class_nf);
    }

    public void configure(eClassType classType, GroupListController callback,
                          GroupSelectListener selectListener, boolean showDetails,
                          boolean showSendIcon, ColorFiltButton actionButton, NFSelectMyClassActivity.SelectedGroupSource selectedSource) {
        this.showDetails = showDetails;
        this.classType = classType;
        this.groupCallback = callback;
        this.selectCallback = selectListener;
        this.actionButton = actionButton;
        this.showSendIcon = showSendIcon;
        this.selectedSource = selectedSource;
    }

    @Override
    protected void onInit() {
        if (actionButton != null) {
            // Sets the button to its search label before the first load, matching the empty
            // filter.
            g.a(actionButton, R.string.button_s_suo);
        }
        itemAnimator = new ItemIndexDecorator();


        pullRefreshGrid = (PullToRefreshGridView) findView(R.id.gridview_fbr);

        if (groupCallback != null) {
            pullRefreshGrid.getRefreshableView().setNumColumns(5); // 布局设计分为5列

        }
        // Pages hold 20 items; startLoading sends the first request with the current filter, which
        // is still null at this point.
        pageLoader = new PullToRefreshPager<SGroupInfo, GridView>(getActivity(), this, pullRefreshGrid, 20);
        pageLoader.startLoading();

        registerGroupMessages();

        // Admins and sub-admins get one empty-list hint, and students viewing their own classes
        // get another; teachers and the all-classes page keep the pager's default.
        if (AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isSubAdmin()) {
            pageLoader.setEmptyHint(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_you_have_not_joined_class_yet), "", new String[]{});
        } else if (classType == eClassType.myself && !AppInitializer.userSession.isTeacher() ) {
            pageLoader.setEmptyHint(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_have_not_joined_class_contact_admin), "", new String[]{});
        }

        // message 69 reloads the class list
        addMessageListener(69, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageId, Object mediaObject) {
                pageLoader.refresh();
            }
        });
    }

    /**
     * Does nothing without an action button; otherwise it drops the filter, restores the search
     * label and reloads from the first page.
     */
    public void resetSearch() {
        if ( actionButton != null) {
        nameFilter = null;
        hasNameFilter = false;
        g.a(actionButton,R.string.button_s_suo);
        pageLoader.refresh();}
    }

    /**
     * A second press on an active search clears it. With no action button the else branch always
     * runs, so every call asks for a new name.
     */
    public void toggleSearch() {
        if (hasNameFilter && actionButton != null) {
            nameFilter = null;
            hasNameFilter = false;
            g.a(actionButton, R.string.button_s_suo);
            pageLoader.refresh();
        } else {
            new InputDialog(getActivity(), "", g.c(R.string.description_qsrbjmc), new InputDialog.OnAcceptListener() {
                @Override
                    public void OnAcceptClick(String input) {
                        nameFilter = input;
                        hasNameFilter = true;
                    if (actionButton != null) {
                        g.a(actionButton, R.string.button_q_xiao);
                    }
                        pageLoader.refresh();
                    }
                }).show();
        }
    }


    @Override
    public void onRequesterData(int skip, int size, final ArrayReceiver receiver) {

        if (classType == eClassType.all) {
            if (AppInitializer.userSession.isTeacher()) {
                ServiceLocator.socialNoteService.getTeacherAllClasses(skip, size, nameFilter, new ServiceCallback<GroupsResponse>() {
                    @Override
                    public void onFinish(GroupsResponse groupsResponse, Exception exception) {

                        if (ResponseChecker.check(getActivity(), groupsResponse, exception, g.c(R.string.message_tst_get_classes))) {
                            receiver.receiveArray(groupsResponse.groups, null);
                        } else {
                            receiver.receiveArray(null, new ExceptionWrapper(groupsResponse, exception));
                        }
                    }
                });
            } else {
                ServiceLocator.socialNoteService.getAllClasses(skip, size, nameFilter, new ServiceCallback<GroupsResponse>() {
                    @Override
                    public void onFinish(GroupsResponse groupsResponse, Exception exception) {

                        if (ResponseChecker.check(getActivity(), groupsResponse, exception, g.c(R.string.message_tst_get_classes))) {
                            receiver.receiveArray(groupsResponse.groups, null);
                        } else {
                            receiver.receiveArray(null, new ExceptionWrapper(groupsResponse, exception));
                        }
                    }
                });
            }
        } else {
            ServiceLocator.socialNoteService.getMyGroups(eGroupType.inst_class, skip, size, nameFilter, new ServiceCallback<GroupsResponse>() {
                @Override
                public void onFinish(GroupsResponse groupsResponse, Exception exception) {

                    if (ResponseChecker.check(getActivity(), groupsResponse, exception, g.c(R.string.message_tst_get_classes))) {
                        receiver.receiveArray(groupsResponse.groups, null);
                    } else {
                        receiver.receiveArray(null, new ExceptionWrapper(groupsResponse, exception));
                    }
                }
            });
        }
    }

    @Override
    public void bindItemView(final int position, View view, final Object mediaObject) {
        // The holder is stored in the view's tag by GroupItemHolder.create, so every view reaching
        // here came from createItemView.
        GroupItemHolder holder = (GroupItemHolder) view.getTag();
        holder.bind(position, mediaObject, false);

        if (holder.infoText != null) {
            holder.infoText.setVisibility(View.GONE);
        }

        if (useIndexLabel) {
            // The number is the item's place in the loaded list plus one, so the third loaded
            // class shows 3; indexOf scans the whole list for each bind.
            itemAnimator.showIndex(view, pageLoader.getList().indexOf(mediaObject) + 1);
        } else {
            itemAnimator.hideIndex(view);
        }

        holder.sendIcon.setVisibility(showSendIcon ? View.VISIBLE : View.GONE);

        if (showSendIcon) {
            // Matches by id rather than by object, so a copy of a ticked class from another source
            // still shows as sent; the loop does not stop at the first match.
            boolean selected = false;
            for (SGroupInfo group : selectedSource.getSelectedGroups()) {
                if (group.id.equals(((SGroupInfo)mediaObject).id)) {
                    selected = true;
                }
            }


            g.a(holder.sendIcon, selected ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);
        }


        if (showDetails) {
            // The unread badge is cleared and then bound to both the chat group id and the class
            // id, so both kinds of unread count can show on it.
            AppInitializer.appRuntime.redDots.reset(holder.unreadText);
            DotGroup chatHelper = AppInitializer.appRuntime.redDots.chatDots;
            chatHelper.bindGroup(holder.unreadText, ((SGroupInfo) mediaObject).hxGroupId, false, true);
            AppInitializer.appRuntime.redDots.messageDots.bind(holder.unreadText, ((SGroupInfo) mediaObject).id, false);
        }
    }

    @Override
    public boolean onClickItem(int position, Object mediaObject) {

        // Send mode takes priority over every other tap behaviour and only toggles the class, then
        // redraws the ticks.
        if (showSendIcon && (mediaObject instanceof SGroupInfo)) {
            selectedSource.toggle((SGroupInfo) mediaObject);
            notifyDataChanged();
            return false;
        }

        // The select listener is used only outside send mode; otherwise renumbering mode opens the
        // sort dialog with the 1-based place, for example position 0 asks about class 1. In every
        // other case the controller handles the tap. Every branch returns false.
        if (selectCallback != null && !showSendIcon) {
            selectCallback.onSelectGroup((SGroupInfo) mediaObject);
        } else {
            if (!useIndexLabel) {
                groupCallback.onGroupClick((SGroupInfo) mediaObject);
            } else {
                showSortDialog(position + 1);
            }
        }
        return false;
    }

    public void notifyDataChanged() {
        pageLoader.notifyDataSetChanged();
    }

    private void showSortDialog(final int index) {
        // index is the class's current 1-based place, shown in the prompt and sent as the old
        // number.
        new InputDialog(getActivity(), "", String.format(g.c(R.string.message_dia_show_current_num_input_new_class_num_enq_d), index), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String input) {
                // The trimmed text must be numeric and parse to a positive int, so "0" or "-2"
                // gives the input-error toast and no request is sent.
                if (input != null && StringChecker.isNumeric(input.trim()) && isPositiveInt(input.trim())) {

                    // Teachers and other roles use different sort endpoints, but both take the app
                    // flavor, the old number and the new one; success reloads the list so the new
                    // order shows.
                    String appFlavor = AppInitializer.getAppFlavor();
                    if (AppInitializer.userSession.isTeacher()) {
                        ServiceLocator.socialNoteService.sortTeacherClass(appFlavor, String.valueOf(index), input, new ServiceCallback<ServiceResult>() {
                            @Override
                            public void onFinish(ServiceResult result, Exception e) {
                                if (ResponseChecker.check(getActivity(), result, e, g.c(R.string.description_bjpx))) {
                                    pageLoader.reload();
                                } else {
                                    ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        ServiceLocator.socialNoteService.sortClass(appFlavor, String.valueOf(index), input, new ServiceCallback<ServiceResult>() {
                            @Override
                            public void onFinish(ServiceResult result, Exception e) {
                                if (ResponseChecker.check(getActivity(), result, e, g.c(R.string.description_bjpx))) {
                                    pageLoader.reload();
                                } else {
                                    ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_input_new_class_serialNum), Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
    }

    /**
     * Overflowing text such as "99999999999" throws NumberFormatException and counts as not
     * positive.
     */
    private static boolean isPositiveInt(String text) {
        try {
            return Integer.parseInt(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onItemSelected(View view, boolean selected) {
        Object tag = view.getTag();
        // Only views whose tag is an AdapterCallback can show a selected state; other tags are
        // ignored.
        if (tag instanceof AdapterCallback) {
            AdapterCallback callback = (AdapterCallback) tag;
            callback.setSelected(selected);
        }
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return GroupItemHolder.create(getInflater(), parent);
    }

    @Override
    public Class<?> getHolderClass() {
        return GroupItemHolder.class;
    }

    /**
     * Both handlers do nothing after release, because release clears pageLoader.
     */
    private void registerGroupMessages() {

        // 接到以下这个消息的时候，更新相应班级的 班级名和头像
        registerEvent(EventKeys.groupChanged, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageId, Object mediaObject) {

                // Copies the new photo and title onto every loaded entry with the same id, then
                // redraws without a new request.
                SGroupInfo groupInfo = (SGroupInfo) mediaObject;
                if (pageLoader != null) {
                    for (SGroupInfo group : pageLoader.getList()) {
                        if (group.id.equals(groupInfo.id)) {
                            group.photoUrl = ((SGroupInfo) mediaObject).photoUrl;
                            group.title = ((SGroupInfo) mediaObject).title;
                        }
                    }
                    pageLoader.notifyDataSetChanged();
                }
            }
        });

        // 接到以下这个消息的时候，将相应班级移除
        registerEvent(EventKeys.groupsChanged, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageId, Object mediaObject) {

                // Removes the first loaded entry with the payload's id; the loop stops right away,
                // so it never goes on through the list after changing it.
                SGroupInfo groupInfo = (SGroupInfo) mediaObject;
                if (pageLoader != null) {
                    for (SGroupInfo group : pageLoader.getList()) {
                        if (group.id.equals(groupInfo.id)) {
                            pageLoader.getList().remove(group);
                            break;
                        }
                    }
                    pageLoader.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        {
        // Without an action button only the base activation runs.
        if ( actionButton == null) return;}

        actionButton.refreshState();

    }

    /**
     * Safe to call after release, as it does nothing once pageLoader is null.
     */
    public void refresh() {
        if (pageLoader != null) {
            pageLoader.refresh();
        }
    }

    @Override
    public void release() {
        // The pager is released once and nulled, which turns refresh and the event handlers into
        // no-ops.
        super.release();
        if (pageLoader != null) {
            pageLoader.release();
            pageLoader = null;
        }
    }

    /** Renumbering mode: each class shows its place, and a tap asks its new number. */
    public void setIndexLabelMode(boolean on) {
        useIndexLabel = on;
        notifyDataChanged();
    }

    public boolean isIndexLabelMode() {
        return useIndexLabel;
    }

    /** Shows the send marks: a tap ticks a class in the selected source instead of opening it. */
    public void setSendIconShown(boolean shown) {
        // The redraw is skipped until onInit has built the pager; the new value is then used from
        // the first bind.
        showSendIcon = shown;
        if (pageLoader != null) {
            notifyDataChanged();
        }
    }
}
