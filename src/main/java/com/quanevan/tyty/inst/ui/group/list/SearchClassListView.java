/*
 * Shows a paged, pull-to-refresh grid of classes that can be searched, renumbered and, in select
 * mode, checked to assign a user. A PullToRefreshPager asks onRequesterData for pages of 20,
 * served either by a presenter-built PageDataRequester or directly by the group service, and calls
 * createView, bindItem and onClickItem for each cell. In select mode, selectedGroups decides which
 * cells show checked, while addedGroups and removedGroups hold the pending difference from each
 * group's server flag sidInGroup; loaded pages rebuild it and confirmAssign sends it. App events
 * patch or drop listed classes or schedule a refresh.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.message.MessageListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.FailItem;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.tools.InputValidator;
import com.quanevan.tyty.common.ui.adapter.AdapterHelper;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.common.ui.base.ListItemFactory;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.common.ui.base.ListDataSource;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TabMenuTopWithUnLine;
import com.quanevan.tyty.inst.ui.adapter.cell.ClassCardCell;
import com.quanevan.tyty.inst.ui.adapter.cell.ClassItemCell;
import com.quanevan.tyty.inst.ui.books.dialog.FailedItemsDialog;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.GroupManageActivity;
import com.quanevan.tyty.inst.ui.group.RelatedCoursesActivity;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.group.list.Requseter.PageDataRequester;
import com.quanevan.tyty.inst.ui.select.group.ClickableListener;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.media.subview.MediaSubview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.g;

public class SearchClassListView extends BaseMusicPlayerView implements ListDataSource {
    public ColorFiltButton searchButton;
    private PullToRefreshPager<SGroupInfo, GridView> pager;
    private MediaSubview mediaSubview;
    /**
     * True from accepting a search in showSearchDialog until clearSearchIfActive; while true the
     * sort button ignores clicks and is made non-clickable.
     */
    private boolean searching;
    /**
     * Text passed to every page request while searching; null when no search is active, including
     * after clearSearchIfActive.
     */
    private String searchText;
    /**
     * Built once when the view is created, so every cell this view binds receives the same tag
     * through setRefreshTag.
     */
    private String refreshTag = "?" + System.currentTimeMillis();
    /**
     * Fixed by the constructor; when true, item clicks toggle checks, each loaded page is
     * reconciled against the pending maps, and list cells show the send icon.
     */
    private boolean selectMode = false;
    private ColorFiltButton sortButton;
    /**
     * Sort mode: when true, clicks on a class open the renumber dialog instead of the presenter's
     * click handling, and each bound cell is numbered by its 1-based position. Opening the search
     * dialog turns it off.
     */
    private boolean reverseOrder = false;
    private SUser user = null;
    /**
     * Index of the selected toolbar tab; sent in request params and in confirmAssign only when the
     * course config has tab titles, and compared with the presenter's disabled tabs.
     */
    private int tabIndex = 0;


    /**
     * Groups currently shown checked, tested with contains, so it depends on SGroupInfo equality.
     * Cleared when page 0 is requested and rebuilt from the flags of each loaded page.
     */
    private ArrayList<SGroupInfo> selectedGroups = new ArrayList<>();
    /**
     * Filled by the addMember chain with a title and server message per failure; cleared on every
     * page request and when the failure dialog is confirmed.
     */
    private ArrayList<FailItem> failedItems = new ArrayList<>();
    /**
     * Set once a create footer item was added; handleItemClick then passes the index unchanged to
     * the sort dialog instead of index + 1.
     */
    private boolean createButtonShown = false;
    private eClassType classType;
    /**
     * When true, bindItem loads each cell's avatar from both the chat group id and the class id.
     */
    private boolean showChatEntry;

    /**
     * The search button, if given, starts hidden; onVisibilityChanged shows it while this view is
     * visible. Both callbacks may be null, and each use below checks for that.
     */
    public SearchClassListView(BaseActivity activity, eClassType classType, GroupListPresenter tabProvider, boolean selectMode, ColorFiltButton searchButton, GroupSelectListener selectCallback, boolean showChatEntry, ClickableListener selectionListener) {
        super(activity, R.layout.layout_search_class);
        this.showChatEntry = showChatEntry;
        this.classType = classType;
        this.tabProvider = tabProvider;
        this.selectCallback = selectCallback;
        this.selectionListener = selectionListener;
        this.selectMode = selectMode;
        if (searchButton != null) {
            this.searchButton = searchButton;
            this.searchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Wires a toggle that flips reverseOrder, but clicks are ignored while a search runs, and
     * accepting a search also makes the button non-clickable. The button starts invisible with the
     * default label.
     */
    public void bindSortButton(ColorFiltButton sortButton) {
        this.sortButton = sortButton;
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searching) {
                    reverseOrder = !reverseOrder;
                    updateSortButton(reverseOrder);
                }
            }
        });
        sortButton.setText(g.c(R.string.button_p_xu));
        sortButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Needed before confirmAssign reaches its own assignment branch, which reads the user's
     * membership and ID.
     */
    public void setUser(SUser user) {
        this.user = user;
    }

    /**
     * No-op when there is no presenter or course config.
     */
    public void setLinkVisibility(boolean visible) {
        if (tabProvider != null && tabProvider.courseConfig != null) {
            tabProvider.courseConfig.setHasLink(visible);
        }
    }

    public TextView getSortButton() {
        return sortButton;
    }

    /**
     * Finishes a selection in one of three ways. A selectCallback receives selectedGroups, plus
     * tabIndex when tab titles exist. Without a callback the screen assigns the user itself, but
     * only if something is pending: members get one assignGroups call with the removed and added
     * ids, other users get one addMember per selected group through assignNext.
     */
    public void confirmAssign() {
        if (selectCallback != null && tabProvider != null && tabProvider.courseConfig != null && tabProvider.courseConfig.getTabTitleList() != null) {
            selectCallback.onSelectGroupList(selectedGroups, tabIndex);
        } else if (selectCallback != null) {
            selectCallback.onSelectGroupList(selectedGroups);
        } else {
            // With no pending adds or removals nothing happens: no request, no result, and the
            // screen stays open.
            if (addedGroups.size() > 0 || removedGroups.size() > 0) {
                showLoading();
                if (user.isMember()) {
                    ServiceLocator.groupService.assignGroups(user.getID(), keysOf(removedGroups), keysOf(addedGroups), new ServiceCallback<ServiceResult>() {
                        @Override
                        public void onFinish(ServiceResult result, Exception e) {
                            hideLoading();
                            // On success the result intent carries selectedGroups under
                            // kUserForGroup, the activity finishes and the success message shows;
                            // a failure keeps the screen open with an error message.
                            if (ResponseChecker.check(getBaseActivity(), result, e)) {
                                GroupsResponse groupsResponse = new GroupsResponse();
                                groupsResponse.groups = selectedGroups;
                                getBaseActivity().setResult(BaseActivity.RESULT_OK, new Intent().putExtra("kUserForGroup", groupsResponse));
                                getBaseActivity().finish();
                                showMessage(g.c(R.string.message_alt_assign_successfully));
                            } else {
                                showMessage(g.c(R.string.message_dia_the_class_assign_failed));
                            }

                        }
                    });
                } else {
                    // Walks selectedGroups, so each checked group gets its own addMember request;
                    // removedGroups plays no part on this path.
                    assignNext(selectedGroups.iterator());
                }
            }
        }
    }

    /**
     * Runs one addMember request at a time, and the next starts only from the previous
     * callback, so requests never overlap. A failure records the group title and the server
     * message (null when there is no result), then the chain continues. An exhausted iterator ends
     * in showAssignResult.
     */
    private void assignNext(Iterator<SGroupInfo> iterator) {
        if (iterator.hasNext()) {
            showLoading();
            SGroupInfo info = iterator.next();
            ServiceLocator.groupService.addMember(info.getID(), user.getID(), new ServiceCallback<ServiceResult>() {
                @Override
                public void onFinish(ServiceResult result, Exception e) {
                    hideLoading();
                    if (result == null || !ResponseChecker.check(getBaseActivity(), result, e)) {
                        failedItems.add(new FailItem(info.title, result != null ? result.message : null));
                    }
                    assignNext(iterator);
                }
            });
        } else {
            showAssignResult();
        }
    }

    /**
     * Runs once the addMember chain is exhausted. Any failure opens a dialog listing each group
     * title with its reason and keeps the screen open; with no failures the activity returns
     * RESULT_OK with an empty intent and finishes.
     */
    private void showAssignResult() {
        hideLoading();
        if (failedItems.size() > 0) {
            FailedItemsDialog dialog = new FailedItemsDialog(getBaseActivity(), failedItems, g.c(R.string.message_dia_some_class_assign_failed), new FailedItemsDialog.ItemBinder() {
                @Override
                public void bindItem(ViewHolderBase vh, int index, FailItem item) {
                    ((TextView) vh.itemView.findViewById(R.id.text_name)).setText(item.mName + g.c(R.string.message_dia_the_class_assign_failed));
                    ((TextView) vh.itemView.findViewById(R.id.text_reson)).setText(g.c(R.string.description_failed_reason_sub) + item.mReson);
                }
            });
            dialog.setOnConfirmListener(new FailedItemsDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // Confirming the dialog reloads the list and empties the selection and failure
                    // list so the user can pick again; addedGroups and removedGroups are left as
                    // they are.
                    pager.reloadItems();
                    selectedGroups.clear();
                    failedItems.clear();
                }
            });
            dialog.show();
        } else {
            getBaseActivity().setResult(BaseActivity.RESULT_OK, new Intent());
            getBaseActivity().finish();
            showMessage(g.c(R.string.message_alt_assign_successfully));

        }
    }

    @Override
    protected void initViews() {
        mediaSubview = new MediaSubview();

        pullGrid = (PullToRefreshGridView) findView(R.id.gridview_fbr);
        TabMenuTopWithUnLine toolbar = findView(R.id.ll_Select_toolbar);
        String noMessage = g.c(R.string.description_not_class);
        if (tabProvider != null && tabProvider.courseConfig != null) {
            if (tabProvider.courseConfig.getTabTitleList() != null) {
                toolbar.setVisibility(View.VISIBLE);
                toolbar.addTabs(tabProvider.courseConfig.getTabTitleList());
                toolbar.setSelectListener(new TabMenuTopWithUnLine.OnSelectListener() {
                    @Override
                    public void onSelect(int index) {
                        // Switching tabs drops all checks and pending changes, then onResume
                        // reloads the list for the new tab.
                        tabIndex = index;
                        clearSelection();
                        onResume();
                    }
                });
                findView(R.id.ll_tab_menu_header).setVisibility(View.VISIBLE);
                findView(R.id.iv_user_help).setOnClickListener((v) -> onHelpClick(v));
            }
            if (!TextUtils.isEmpty(tabProvider.courseConfig.getNoDataMessage())) {
                noMessage = tabProvider.courseConfig.getNoDataMessage();
            }
            requester = tabProvider.createRequester(getBaseActivity());
        }

        // Pages of 20 items; the pager calls back into this view as its ListDataSource.
        pager = new PullToRefreshPager<>(getBaseActivity(), this, pullGrid, 20, true);
        pager.setEmptyView(R.drawable.ls_default_class_icon, noMessage, "", -100);
        pager.start();
        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchDialog();
                }
            });
        }
        // Registered after the pager exists, since the handlers update or refresh it.
        registerNotifications();
    }

    private void onHelpClick(View v) {
        showTipDialog();
    }

    /**
     * Shows a one-button tip dialog with no listener on its button.
     */
    public void showTipDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getBaseActivity());
        dialog.setMessage(g.c(R.string.description_givinglive_usetip));
        dialog.setPositiveButton(g.c(R.string.button_zdl), null);
        dialog.show();
    }

    /**
     * Clears the checks and the pending difference but neither redraws the grid nor notifies
     * selectionListener; the tab handler reloads right after calling it.
     */
    public void clearSelection() {
        selectedGroups.clear();
        addedGroups.clear();
        removedGroups.clear();
    }

    /**
     * Adds a create item to the pager's footer when shouldShowCreate allows; tapping it calls
     * onCreate with a null view, so the listener must not rely on its argument.
     */
    public void updateCreateButton(boolean isInstitution, View.OnClickListener onCreate) {
        if (shouldShowCreate(isInstitution)) {
            createButtonShown = true;
            pager.addFooterItem(ListItemFactory.createItem(R.drawable.ls_icon_material_add, g.c(R.string.description_create_class)), new AdapterHelper.ItemClickListener<Object>() {
                @Override
                public boolean onClickItem(int index, Object data) {
                    onCreate.onClick(null);
                    return false;
                }
            });
        }

        if (pager != null) {
            pager.notifyChanged();
        }
    }

    /**
     * True for a personal list outside an institution or for the full list inside one; for example
     * mine with isInstitution true, or all with false, gives no create item.
     */
    private boolean shouldShowCreate(boolean isInstitution) {
        boolean condition1 = (classType == eClassType.mine) && !isInstitution;
        boolean condition2 = (classType == eClassType.all) && isInstitution;
        return condition1 || condition2;
    }

    /**
     * Returns true when it cancelled a running search: the text is dropped, sorting is allowed
     * again, the button gets its search label back and the list reloads unfiltered. Otherwise it
     * returns false and changes nothing.
     */
    public boolean clearSearchIfActive() {
        if (searching) {
            // clear search in progress
            searchText = null;
            searching = false;
            if (sortButton != null) {
                sortButton.setCanClickable(true);
            }
            searchButton.setText(g.c(R.string.button_s_suo));
            pager.reloadItems();
            return true;
        }
        return false;
    }

    /**
     * The search button toggles: during a search a tap cancels it, otherwise it asks for text.
     * Sort mode is left first, so a search never runs with numbered positions.
     */
    public void showSearchDialog() {
        if (reverseOrder) {
            reverseOrder = !reverseOrder;
            updateSortButton(reverseOrder);
        }
        if (!clearSearchIfActive()) {
            InputDialog dlg = new InputDialog(getBaseActivity(), "", g.c(R.string.description_qsrbjmc), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String text) {
                    // Accepting stores the text, switches the button label, reloads the pager with
                    // the filter and blocks sorting until the search is cleared.
                    searchText = text;
                    searching = true;
                    searchButton.setText(g.c(R.string.button_q_xiao));
                    searchButton.refreshState();
                    pager.reloadItems();
                    if (sortButton != null) {
                        sortButton.setCanClickable(false);
                    }

                }
            });
            dlg.show();
        }
    }

    /**
     * Stores the mode and, when a sort button is bound, swaps its label and redraws the grid so
     * bindItem attaches or drops position numbers; without a sort button it returns before storing
     * anything.
     */
    public void updateSortButton(boolean reverseOrder) {
        if (sortButton == null) {
            return;
        }
        this.reverseOrder = reverseOrder;
        if (reverseOrder) {
            sortButton.setText(g.c(R.string.button_q_xiao));
        } else {

            sortButton.setText(g.c(R.string.button_p_xu));
        }
        pager.notifyChanged();
    }

    /**
     * Reports pending changes, not checks: when every check matches the server it returns false
     * even if many cells are checked.
     */
    public boolean hasSelection() {
        return addedGroups.size() > 0 || removedGroups.size() > 0;
    }

    /**
     * Bridges the pager's untyped callbacks to the typed methods below; the pager is typed to
     * SGroupInfo items, so the cast holds.
     */
    @Override
    public void bindItem(int position, View item, Object itemObject) {
        bindItem(position, item, (SGroupInfo) itemObject);
    }

    /**
     * Clicks go through tryClickItem, which may check course links before handling.
     */
    @Override
    public boolean onClickItem(int index, Object itemObject) {
        return tryClickItem(index, (SGroupInfo) itemObject);
    }

    @Override
    public void onRequesterData(int pageIndex, int pageSize, final ArrayReceiver arrayReceiver) {
        if (pageIndex == 0) {
            selectedGroups.clear();
        }
        failedItems.clear();
        dataReceiver = arrayReceiver;
        if (requester != null) {
            PageDataRequester.RequestParams params = new PageDataRequester.RequestParams(classType, searchText);
            // requester is non-null only when initViews found a presenter with a course config, so
            // these dereferences hold on this path.
            if (tabProvider.courseConfig.getTabTitleList() != null)
                params.tabIndex = tabIndex;
            requester.load(pageIndex, pageSize, params, new ArrayReceiver<SGroupInfo>() {
                @Override
                public void receiveArray(List<SGroupInfo> groups, ExceptionWrapper e) {
                    // When the server lists the user in a group, a pending add is dropped since
                    // the server now agrees, and the group shows checked; a member group with no
                    // pending change shows checked unless it still needs a course link; a pending
                    // removal keeps it unchecked. When the server says not a member, a pending
                    // removal is dropped and a pending add keeps the cell checked. Example:
                    // checking non-member A puts it in addedGroups; a reload re-checks A and keeps
                    // the add.
                    if (groups != null && selectMode) {
                        for (int i = 0; i < groups.size(); i++) {
                            if (groups.get(i).sidInGroup) {
                                if (!selectedGroups.contains(groups.get(i))) {
                                    if (addedGroups.containsKey(groups.get(i).id)) {
                                        addedGroups.remove(groups.get(i).id);
                                        removedGroups.remove(groups.get(i).id);
                                        selectedGroups.add(groups.get(i));
                                    } else if (!removedGroups.containsKey(groups.get(i).id) && !needsCourseLink(groups.get(i))) {
                                        selectedGroups.add(groups.get(i));
                                    }
                                }
                            } else if (removedGroups.containsKey(groups.get(i).id)) {
                                addedGroups.remove(groups.get(i).id);
                                removedGroups.remove(groups.get(i).id);
                            } else if (addedGroups.containsKey(groups.get(i).id)) {
                                selectedGroups.add(groups.get(i));
                            }
                        }
                        // Tells the host whether anything is still pending after this page may
                        // have changed the maps.
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(addedGroups.size() > 0 || removedGroups.size() > 0);
                        }
                    }
                    // The page and any error reach the pager unchanged, whatever the select mode.
                    arrayReceiver.receiveArray(groups, e);
                }

            });
        } else {
            // Without a requester there is no per-page reconciliation; the filter key is null
            // without a presenter, and classType all lists every class while other types list the
            // user's own.
            String filterKey = tabProvider != null ? tabProvider.getFilterKey() : null;
            if (classType == eClassType.all) {

                ServiceLocator.groupService.listAllGroups(pageIndex, pageSize, searchText, filterKey, groupsCallback);
            } else {
                ServiceLocator.groupService.listMyGroups(pageIndex, pageSize, searchText, filterKey, groupsCallback);
            }
        }
    }

    PullToRefreshGridView pullGrid;
    private ArrayReceiver<SGroupInfo> dataReceiver;
    private PageDataRequester<SGroupInfo> requester;
    /**
     * Shared answer for both fallback list calls; it writes to whichever receiver the latest
     * onRequesterData stored. The listener hears the pending state first, then the pager gets the
     * groups, or null with the wrapped response and error.
     */
    ServiceCallback<GroupsResponse> groupsCallback = new ServiceCallback<GroupsResponse>() {
        @Override
        public void onFinish(GroupsResponse t, Exception e) {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(addedGroups.size() > 0 || removedGroups.size() > 0);
            }
            if (ResponseChecker.check(getBaseActivity(), t, e, g.c(R.string.message_tst_get_classes))) {
                dataReceiver.receiveArray(t.groups, null);
            } else {
                dataReceiver.receiveArray(null, new ExceptionWrapper(t, e));
            }
        }
    };

    /**
     * Shows or hides the link tag and its icon together; hiding also clears the drawable so a
     * reused cell keeps no stale icon.
     */
    public void setLinkTagVisible(ClassItemCell cell, int visibility) {
        cell.linkTagContainer.setVisibility(visibility);
        cell.linkTagIcon.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            g.a(cell.linkTagIcon, R.drawable.shape_inclass_tag_filter);
        } else {
            cell.linkTagIcon.setImageDrawable(null);
        }
    }

    /**
     * Shares linkTagIcon with the link tag: showing the fast link makes the icon visible and
     * replaces its drawable, so in bindItem, where this runs after setLinkTagVisible, the fast
     * link drawable wins. Hiding touches only the container.
     */
    public void setFastLinkVisible(ClassItemCell cell, int visibility) {
        cell.fastLinkContainer.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            cell.linkTagIcon.setVisibility(visibility);
            g.a(cell.linkTagIcon, R.drawable.shape_fastlink_filter);
        }

    }

    /**
     * The quick link needs the course argument from the course config; without it the attempt is
     * logged and dropped.
     */
    private void linkCourse(SGroupInfo group) {
        SCourseArgu courseArgu = null;
        if (tabProvider.courseConfig != null) {
            courseArgu = tabProvider.courseConfig.getCourseArgu();
        }
        if (courseArgu == null) {
            LSLogUtils.dAli("快速关联异常：courseArgu==null");
            return;
        }
        new SelectClassHelper(getBaseActivity()).selectClass(group, courseArgu, null);

    }


    /**
     * Opens the related-courses screen and, when it returns data with a related_courses list,
     * stores the list on the group and sets the cell's course line to the first title, or to the
     * none text when the list is empty.
     */
    private void openRelatedCourses(SGroupInfo group, ClassItemCell cell) {
        RelatedCoursesActivity.startForResult(getBaseActivity().getActivity(), group, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (data != null) {
                    ArrayList<SCourseArgu> courses = (ArrayList<SCourseArgu>) data.getSerializableExtra("related_courses");
                    if (courses != null) {
                        group.setCourses(courses);
                        StringBuilder sb = new StringBuilder();
                        for (SCourseArgu course : courses) {
                            if (!TextUtils.isEmpty(sb)) {
                                sb.append("/");
                            }
                            sb.append(course.title);
                        }

                        cell.courseTitle.setText(String.format("%s%s", g.c(R.string.description_course_title), courses.isEmpty() ? g.c(R.string.description_wu) : group.getCourses().get(0).title));
                    }
                }
            }
        });
    }


    /**
     * True only when the group has no courses, course linking is enabled and the current tab is
     * not among the disabled tabs. Example: no courses, linking on, disabled tabs [1]: tab 0 gives
     * true, tab 1 false. Such groups are not checked from server flags alone, and clicks on them
     * while unchecked do nothing in tryClickItem.
     */
    public boolean needsCourseLink(SGroupInfo group) {
        if (group.getCourses() == null || group.getCourses().size() == 0) {
            List<Integer> tabs = tabProvider.getDisabledTabs();
            boolean isEnable = false;
            if (tabs != null && tabs.size() > 0 && tabs.contains(tabIndex))
                isEnable = true;
            if (tabProvider != null && tabProvider.isCourseLinkEnabled() && !isEnable) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the click's meaning in order: select mode toggles the check, a selectCallback receives
     * the group, normal mode hands it to the presenter, and sort mode opens the renumber dialog.
     * Returns true only for the first two.
     */
    public boolean handleItemClick(int index, final SGroupInfo group) {


        if (selectMode) {
            toggleSelect(group);
            return true;
        } else if (selectCallback != null) {
            selectCallback.onSelectGroup(group);
            return true;
        }

        // Renumbering shows a 1-based position: without a create item, index 2 becomes 3; with
        // one, the index passes through unchanged.
        if (!reverseOrder) {
            tabProvider.onGroupClick(group);
        } else if (createButtonShown) {
            showSortDialog(index);
        } else {
            showSortDialog(index + 1);
        }


        return false;
    }

    /**
     * Toggles a check while keeping the pending maps minimal: a group id sits in at most one map,
     * and undoing a change empties it rather than recording the reverse. Example: server member A
     * unchecked goes into removedGroups; checked again, it leaves removedGroups and nothing is
     * added.
     */
    private void toggleSelect(final SGroupInfo group) {


        if (selectedGroups.contains(group)) {
            selectedGroups.remove(group);
            if (addedGroups.containsKey(group.id)) {
                addedGroups.remove(group.id);
                removedGroups.remove(group.id);
            } else if (!removedGroups.containsKey(group.id)) {
                removedGroups.put(group.id, group);
                addedGroups.remove(group.id);
            }
        } else {
            selectedGroups.add(group);
            if (removedGroups.containsKey(group.id)) {
                addedGroups.remove(group.id);
                removedGroups.remove(group.id);
            } else if (!addedGroups.containsKey(group.id)) {
                addedGroups.put(group.id, group);
                removedGroups.remove(group.id);
            }
        }
        // After every toggle the host learns whether anything is pending, then the grid redraws to
        // show the new check.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(addedGroups.size() > 0 || removedGroups.size() > 0);
        }
        pager.notifyChanged();
    }

    /**
     * Asks for a new number for the class now at position num. Input that fails the numeric check
     * or is 0 or less only shows a toast; otherwise the service gets the app flavor, num and the
     * typed text, and success refreshes the pager. The session picks between the institution and
     * the plain sort call, both handled alike.
     */
    private void showSortDialog(final int num) {
        InputDialog dialog = new InputDialog(getBaseActivity(), "", String.format(g.c(R.string.message_dia_show_current_num_input_new_class_num_enq_d), num), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String text) {
                if (text == null || !InputValidator.isNumeric(text.trim()) || Integer.valueOf(text.trim()) <= 0) {
                    ToastUtils.makeToast(getBaseActivity(), g.c(R.string.message_tst_input_new_class_serialNum), Toast.LENGTH_SHORT).show();
                } else {
                    final String appflavor = AppInitializer.getAppFlavor();
                    if (AppInitializer.userSession.isNonInstitution()) {
                        ServiceLocator.groupService.sortInstitutionGroup(appflavor, String.valueOf(num), text, new ServiceCallback<ServiceResult>() {
                            @Override
                            public void onFinish(ServiceResult result, Exception e) {
                                if (ResponseChecker.check(getBaseActivity(), result, e, g.c(R.string.description_bjpx))) {
                                    pager.refresh();
                                } else {
                                    ToastUtils.makeToast(getBaseActivity(), g.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        ServiceLocator.groupService.sortGroup(appflavor, String.valueOf(num), text, new ServiceCallback<ServiceResult>() {
                            @Override
                            public void onFinish(ServiceResult result, Exception e) {
                                if (ResponseChecker.check(getBaseActivity(), result, e, g.c(R.string.description_bjpx))) {
                                    pager.refresh();
                                } else {
                                    ToastUtils.makeToast(getBaseActivity(), g.c(R.string.message_tst_sort_fail_again), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }

            }
        });
        dialog.show();
    }

    /**
     * Only cells whose tag implements AdapterCallback show selection; other tags are ignored.
     */
    @Override
    public void setItemSelected(View cell, boolean isSelected) {
        if (cell.getTag() instanceof AdapterCallback) {
            ((AdapterCallback) cell.getTag()).setSelected(isSelected);
        }
    }

    /**
     * Must agree with getItemClass and the cast in bindItem; all three branch on the same
     * isCardLayout flag.
     */
    @Override
    public View createView(ViewGroup parent) {
        if (AppInitializer.userSession.isCardLayout()) {
            return ClassCardCell.create(getContext(), parent);
        } else {
            return ClassItemCell.create(getContext(), parent);
        }
    }

    /**
     * Fills one cell. Card cells get the tag, data, count and check visibility and optionally the
     * avatar; list cells also get manage and detail buttons, a sized student count, the course
     * line with quick link or link hint, and select-mode icons. Both then mark the check and, in
     * sort mode, attach the position number.
     */
    public void bindItem(int index, View item, final SGroupInfo groupInfo) {

        if (AppInitializer.userSession.isCardLayout()) {
            final ClassCardCell cell = (ClassCardCell) item.getTag();
            cell.setRefreshTag(refreshTag);
            cell.bind(index, groupInfo, false);


            cell.studentCountText.setVisibility((tabProvider != null && tabProvider.showStudentCount()) ? View.VISIBLE : View.GONE);
            cell.selectCheck.setVisibility(tabProvider != null && tabProvider.isSelectable() ? View.VISIBLE : View.GONE);


            if (showChatEntry) {
                // Cells are reused, so the avatar is reset before both loads for this group.
                AppInitializer.appRuntime.groupBinder.reset(cell.avatarView);
                AppInitializer.appRuntime.groupBinder.hxGroupImage.load(cell.avatarView, groupInfo.hxGroupId, false, true);
                AppInitializer.appRuntime.groupBinder.groupImage.load(cell.avatarView, groupInfo.id, false);
            }
        } else {
            final ClassItemCell cell = (ClassItemCell) item.getTag();
            cell.setRefreshTag(refreshTag);
            cell.bind(index, groupInfo, false);
            // The detail button stays invisible while still getting a listener below; select mode
            // hides it fully.
            cell.detailButton.setVisibility(View.INVISIBLE);
            // A read-only select callback hides the manage button; otherwise it opens group
            // management for this class.
            if (selectCallback != null && selectCallback.isReadOnly()) {
                cell.manageButton.setVisibility(View.GONE);
            } else {
                cell.manageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(GroupManageActivity.createIntent(getBaseActivity(), groupInfo));
                    }
                });
                cell.manageButton.setVisibility(View.VISIBLE);
            }
            cell.selectCheck.setVisibility(tabProvider.isSelectable() ? View.VISIBLE : View.GONE);
            cell.selectIndicator.setVisibility(tabProvider.isSelectable() ? View.VISIBLE : View.GONE);
            cell.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(GroupManageActivity.createIntent(getBaseActivity(), groupInfo));
                }
            });

            cell.studentCountView.setVisibility(View.GONE);
            if (tabProvider.showStudentCount()) {
                cell.studentCountText.setVisibility(View.VISIBLE);
                cell.studentCountText.setSizeToFit(true);
                cell.studentCountText.setMaxLines(2);
                // English text shrinks both size limits to 80 percent of the dimensions, truncated
                // to whole pixels; for example a 25 px maximum becomes 20.
                if (AppInitializer.kidsSetting.isEn()) {
                    cell.studentCountText.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.8 * ViewUtils.getDimenPx(cell.studentCountText.getContext(), R.dimen.text_button_name_mini_font)));
                    cell.studentCountText.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.8 * ViewUtils.getDimenPx(cell.studentCountText.getContext(), R.dimen.text_additional_desc_font_small)));
                } else {
                    cell.studentCountText.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimenPx(cell.studentCountText.getContext(), R.dimen.text_button_name_mini_font));
                    cell.studentCountText.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimenPx(cell.studentCountText.getContext(), R.dimen.text_additional_desc_font_small));
                }
                // Shows the label followed by count and maximum, for example 12/30.
                cell.studentCountText.setText(String.format("%s%s/%s", g.c(R.string.description_class_usercount), groupInfo.studentCount, groupInfo.studentMaxCount));
            } else {
                cell.studentCountText.setVisibility(View.GONE);
            }
            // The link tag shows only when the presenter enables it and the server lists the user
            // in this group.
            setLinkTagVisible(cell, (tabProvider.showFilterTag() && groupInfo.sidInGroup) ? View.VISIBLE : View.GONE);

            // With courses, the first course's title is shown and the quick link hidden; without,
            // the line says none and offers the quick link when course linking is on, or else a
            // link hint when the presenter asks for one.
            if (groupInfo.getCourses() != null && groupInfo.getCourses().size() > 0) {
                setFastLinkVisible(cell, View.GONE);
                cell.courseTitle.setText(String.format("%s%s", g.c(R.string.description_course_title), groupInfo.getCourses().get(0).title));
            } else {
                cell.courseTitle.setText(String.format("%s%s", g.c(R.string.description_course_title), g.c(R.string.description_wu)));
                if (tabProvider.isCourseLinkEnabled()) {

                    // The quick link stays hidden on tabs the presenter lists as disabled, the
                    // same rule needsCourseLink uses.
                    List<Integer> tabs = tabProvider.getDisabledTabs();
                    boolean isEnable = false;
                    if (tabs != null && tabs.size() > 0 && tabs.contains(tabIndex))
                        isEnable = true;
                    boolean visible;
                    visible = !isEnable;
                    setFastLinkVisible(cell, visible ? View.VISIBLE : View.GONE);
                    cell.fastLinkContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            linkCourse(groupInfo);
                        }
                    });
                } else {
                    setFastLinkVisible(cell, View.GONE);
                    if (tabProvider.showLinkHint()) {
                        // The clickable part is the last len characters of content: one of the
                        // three spaces, the link text and the closing '>'. Example: a 4-character
                        // link text gives len 6, so everything before those 6 characters is gray
                        // and the rest is themed and opens related courses.
                        int len = g.c(R.string.button_financial_tolink).length() + 2;

                        String content = g.c(R.string.description_course_title) + "   " + g.c(R.string.button_financial_tolink) + ">";
                        SpannableStringBuilder builder = new SpannableStringBuilder(content);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                openRelatedCourses(groupInfo, cell);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                                ds.clearShadowLayer();
                            }
                        };
                        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(g.a(R.color.ls_color_light));
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(g.a(R.color.ls_color_theme));
                        builder.setSpan(grayColorSpan, 0, content.length() - len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(colorSpan, content.length() - len, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(clickableSpan, content.length() - len, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // LinkMovementMethod lets the ClickableSpan receive taps on the text.
                        cell.courseTitle.setMovementMethod(LinkMovementMethod.getInstance());
                        cell.courseTitle.setText(builder);
                    }
                }

            }


            if (showChatEntry) {
                AppInitializer.appRuntime.groupBinder.reset(cell.avatarView);
                AppInitializer.appRuntime.groupBinder.hxGroupImage.load(cell.avatarView, groupInfo.hxGroupId, false, true);
                AppInitializer.appRuntime.groupBinder.groupImage.load(cell.avatarView, groupInfo.id, false);
            }
            // In select mode the send icon hides for groups that still need a course link and
            // otherwise shows the checked or unchecked drawable.
            if (selectMode) {
                cell.detailButton.setVisibility(View.GONE);
                if (needsCourseLink(groupInfo)) {
                    cell.sendIcon.setVisibility(View.GONE);
                } else {
                    cell.sendIcon.setVisibility(View.VISIBLE);
                }
                if (selectedGroups.contains(groupInfo)) {
                    g.a(cell.sendIcon, R.drawable.ls_icon_send);
                } else {
                    g.a(cell.sendIcon, R.drawable.ls_icon_send_n);
                }
            }
        }
        // The picked classes show checked (setItemSelected marks the cell).
        setItemSelected(item, selectedGroups.contains(groupInfo));
        // Sort mode numbers the cell by its 1-based position in the pager's items, for example the
        // third item gets 3; indexOf relies on SGroupInfo equality.
        if (reverseOrder) {
            mediaSubview.attach(item, pager.getItems().indexOf(groupInfo) + 1, 10, 10);
        } else {
            mediaSubview.attach(item);
        }
    }


    @Override
    public Class<?> getItemClass() {
        if (AppInitializer.userSession.isCardLayout()) {
            return ClassCardCell.class;
        } else {
            return ClassItemCell.class;
        }
    }


    /**
     * Set by the constructor and may be null; initViews only builds a requester and tabs when it
     * and its course config exist.
     */
    private GroupListPresenter tabProvider;


    /**
     * Keeps the list in step with app events. A changed group is copied field by field into each
     * matching item, a deleted one is removed, and the remaining messages refresh the pager, after
     * 2 seconds for two of them and at once when a course changes.
     */
    private void registerNotifications() {
        this.activity.registerEvent(EventKeys.groupChanged, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageId, Object data) {
                SGroupInfo group = (SGroupInfo) data;
                if (pager != null) {
                    for (SGroupInfo groupInfo : pager.getItems()) {
                        if (groupInfo.id.equals(group.id)) {
                            groupInfo.photoUrl = group.photoUrl;
                            groupInfo.title = group.title;
                            groupInfo.setCourses(group.getCourses());
                            groupInfo.studentCount = group.studentCount;
                            groupInfo.studentMaxCount = group.studentMaxCount;
                        }
                    }
                    pager.notifyChanged();
                }
            }
        });
        this.activity.registerEvent(EventKeys.groupDeleted, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageId, Object data) {
                SGroupInfo group = (SGroupInfo) data;
                if (pager != null) {
                    // Only the first match is removed, and the loop stops there instead of
                    // iterating on over the list it just changed.
                    for (SGroupInfo aGroup: pager.getItems()) {
                        if (aGroup.id.equals(group.id)) {
                            pager.getItems().remove(aGroup);
                            break;
                        }
                    }
                    pager.notifyChanged();
                }
            }
        });
        this.activity.registerMessage(new MessageListener() {
            @Override
            public void onNotifyMessage(int messageId, Object data) {
                if (activity != null && activity.isActivityAlive() && pager != null) {
                    // The refresh waits 2000 ms on the main handler and checks pager again when it
                    // runs, since onDestroy may have cleared it meanwhile.
                    AppInitializer.appRuntime.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pager != null) {
                                pager.refresh();
                            }
                        }
                    }, 2000);
                }

            }
        }, 104, EventKeys.groupChanged);
        this.activity.addMessageListener(101, (code, data) -> onRefreshNotify(code, data));
        this.activity.registerMessage(106, new MessageListener() {
            @Override
            public void onNotifyMessage(int i, Object o) {
                // A course update replaces the config's course argument only when the ids match,
                // keeping the config tied to the same course; the refresh runs either way.
                if (o instanceof SCourseArgu) {
                    if (tabProvider.courseConfig != null && tabProvider.courseConfig.getCourseArgu() != null) {
                        SCourseArgu argu = (SCourseArgu) o;
                        if (argu.id.equals(tabProvider.courseConfig.getCourseArgu().id)) {
                            tabProvider.courseConfig.setCourseArgu(argu);
                        }
                    }
                }
                if (pager != null) {
                    pager.refresh();
                }
            }
        });
    }

    /**
     * Same delayed refresh as the message handler above; code and data are not used.
     */
    private void onRefreshNotify(int code, Object data) {
        if (activity != null && activity.isActivityAlive() && pager != null) {
            AppInitializer.appRuntime.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pager != null) {
                        pager.refresh();
                    }
                }
            }, 2000);
        }
    }


    private GroupSelectListener selectCallback;
    private ClickableListener selectionListener;

    /**
     * The shared search button follows this view's visibility.
     */
    @Override
    public void onVisibilityChanged(boolean isShow) {
        super.onVisibilityChanged(isShow);
        if (searchButton == null) {
            return;
        }
        searchButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        searchButton.refreshState();
    }


    /**
     * Every resume reloads the list, which also serves as the reload after a tab switch.
     */
    @Override
    public void onResume() {
        super.onResume();
        pager.reloadItems();
    }

    /**
     * Clearing pager is why the handlers and delayed refreshes check it for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pager != null) {
            pager.destroy();
            pager = null;
        }
    }

    /**
     * Collects the group ids of a pending map for the assign request, skipping null keys; the
     * order follows HashMap iteration and is not defined.
     */
    private List<String> keysOf(final Map<String, SGroupInfo> groups) {

        List<String> keys = new ArrayList<String>();

        for (Map.Entry entry : groups.entrySet()) {
            String key = (String) entry.getKey();
            if (key != null) {
                keys.add(key);
            }
        }

        return keys;
    }

    /**
     * Pending changes keyed by group id: addedGroups holds groups checked here that the server
     * does not list the user in, removedGroups groups unchecked here that it does.
     */
    private Map<String, SGroupInfo> addedGroups = new HashMap<>();
    private Map<String, SGroupInfo> removedGroups = new HashMap<>();

    /**
     * Decides whether a click needs a course-link check first. Checked groups, pending removals,
     * and lists without presenter or requester go straight to handleItemClick, so unchecking is
     * never blocked. Groups still needing a course link ignore the click; the rest are checked
     * asynchronously, with the tab index when tabs exist, and handled only on approval. Always
     * returns false.
     */
    public boolean tryClickItem(int index, SGroupInfo object) {
        // createRequester is called again only to test for null; the check below uses the
        // requester stored in initViews.
        if (tabProvider == null || selectedGroups.contains(object) || tabProvider.createRequester(getBaseActivity()) == null) {
            handleItemClick(index, object);
            return false;
        }

        if (removedGroups.containsKey(object.id)) {
            handleItemClick(index, object);
            return false;
        }

        if (!needsCourseLink(object)) {
            if (tabProvider.courseConfig != null && tabProvider.courseConfig.getTabTitleList() != null)
                requester.checkCourseLink(object, tabIndex, (b) -> {
                    onTabCourseChecked(index, object, b);
                });
            else
                requester.checkCourseLink(object, (b) -> {
                    onCourseChecked(index, object, b);
                });
        }

        return false;
    }

    /**
     * Both callbacks proceed only on approval; a refused check leaves the click unhandled with no
     * message.
     */
    private void onTabCourseChecked(int index, SGroupInfo object, boolean ok) {
        if (ok) {
            handleItemClick(index, object);
        }
    }

    private void onCourseChecked(int index, SGroupInfo object, boolean ok) {
        if (ok) {
            handleItemClick(index, object);
        }
    }

    /**
     * The panel's tab was selected: a list not loaded yet loads now.
     */
    public void onShow() {
        if (pager != null && pager.getCount() == 0) {
            pager.refresh();
        }
    }

    /**
     * Loads the classes again from the first one.
     */
    public void reload() {
        if (pager != null) {
            pager.refresh();
        }
    }
}
