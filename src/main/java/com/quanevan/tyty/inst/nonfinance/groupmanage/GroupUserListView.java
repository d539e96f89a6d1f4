/*
 * Shows a paged, pull-to-refresh list of a group's users, either its members or its admins and
 * teachers depending on queryType, and lets the viewer search, filter by active status, open a
 * user's details and run single or batch actions on them. The pager calls back into
 * onRequesterData to fetch each page and into createItemView and bindItemView to draw rows, so
 * searchKeyword and activeFilter are read again on every reload. selectedUsers is the state behind
 * every action: batch buttons, row checkboxes and the per-row action menu all fill it and then
 * hand a copy of its values to NFGroupManagerHelper or the class-switch page. initView must run
 * before any handler fires, since it creates listPager and managerHelper; onRelease releases and
 * nulls both.
 */
package com.quanevan.tyty.inst.nonfinance.groupmanage;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.collection.ArrayMap;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.message.MessageListener;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserClassPeriod;
import com.quanevan.service.user.model.UsersPeriodResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.PageUtils;
import com.quanevan.tyty.inst.customView.LoadingDialog;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.GroupUserViewHolder;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupChange;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.g;

/**
 * Serves as both the data requester and the item view factory for its own pager, so paging, row
 * creation and row binding all route back into this instance.
 */
public class GroupUserListView extends BaseSubview implements DataRequester<SUser>, ItemViewFactory<SUser> {
    /**
     * Created in initView with a page size of 20 and set to null in onRelease; callbacks that can
     * arrive late check it for null first.
     */
    protected PullToRefreshPager<SUser, ListView> listPager;
    private ColorFiltButton searchBtn;
    ColorFiltImageView userManagerBtn;
    ImageView userManagerCloseBtn;
    Button batchEditBtn;
    Button removeBtn;
    Button switchClassBtn;
    Button validityBtn;
    LinearLayout batchLayout;
    private LoadingDialog loadingDialog;
    /**
     * Status filter sent with every member or teacher query. It starts at all and is replaced from
     * the status menu by mapping the chosen display name back to an enum constant.
     */
    protected eQueryActiveType activeFilter = eQueryActiveType.all;
    /**
     * Display names for the status menu, in menu order. The position in this array is the checked
     * index that statusIndexOf returns, so reordering it changes which item shows as checked.
     */
    private String[] activeStatusNames = new String[]{g.c(R.string.description_q_bu), g.c(R.string.description_syz), g.c(R.string.description_yzndq), g.c(R.string.description_wjh), g.c(R.string.description_ygq)};
    private String[] allStatusNames = new String[]{g.c(R.string.description_z_tai), g.c(R.string.description_q_bu), g.c(R.string.description_syz), g.c(R.string.description_wjh)};
    protected String searchKeyword;
    /**
     * Keyed by user ID, so toggling the same user twice removes them again. Every action copies
     * values() into a new list before passing it on.
     */
    protected Map<String, SUser> selectedUsers = new ArrayMap();
    /**
     * True while a keyword is in effect; decides whether the search button opens the input dialog
     * or clears the search.
     */
    private boolean searchMode = false;
    /**
     * Batch selection state. When true, row clicks and checkboxes toggle selection instead of
     * opening user info, and the per-row action buttons are hidden.
     */
    protected boolean selectMode = false;
    protected SGroupInfo groupInfo;
    protected eGroupQueryType queryType;
    private NFGroupManagerHelper managerHelper;

    /**
     * Only stores the group and the query type; no views are built until initView.
     */
    public GroupUserListView(BaseActivity activity, SGroupInfo groupInfo, eGroupQueryType queryType) {
        super(activity);
        this.groupInfo = groupInfo;
        this.queryType = queryType;
    }

    @Override
    protected void initView() {
        super.initView();
        // The title depends on queryType: groupMember gets one title, every other type gets the
        // other.
        HeaderBar headerBar = new HeaderBar(activity, g.c((queryType == eGroupQueryType.groupMember) ? R.string.title_xygl : R.string.title_lsgl));
        addHeaderBar(headerBar);
        headerBar.addButton(R.string.button_t_jia).setOnClickListener(createAddListener());
        searchBtn = headerBar.addButton(R.string.button_s_suo);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch();
            }
        });
        // Members get six columns, including a clickable status header and a validity column;
        // other lists skip column id index 4, so the header matches the row layout used for that
        // type.
        if (queryType==eGroupQueryType.groupMember) {
            addColumn("", GroupUserViewHolder.getColumnIds()[0]);
            addColumn("", GroupUserViewHolder.getColumnIds()[1]);
            addColumn(g.c(R.string.title_x_yuan), GroupUserViewHolder.getColumnIds()[2]);
            addColumnWithClick(g.c(R.string.description_z_tai), GroupUserViewHolder.getColumnIds()[3], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the header arrow before the menu opens; the menu's item click and
                    // dismiss listeners flip it back.
                    PageUtils.setArrowState(true,v);
                    showStatusFilterMenu(v);
                }
            });
            addColumn(g.c(R.string.description_yxq), GroupUserViewHolder.getColumnIds()[4]);
            addColumn(g.c(R.string.description_c_zuo_cao), GroupUserViewHolder.getColumnIds()[5]);
        } else {
            addColumn("", GroupUserViewHolder.getColumnIds()[0]);
            addColumn("", GroupUserViewHolder.getColumnIds()[1]);
            addColumn(g.c(R.string.title_l_shi), GroupUserViewHolder.getColumnIds()[2]);
            addColumn(g.c(R.string.description_z_tai), GroupUserViewHolder.getColumnIds()[3]);
            addColumn(g.c(R.string.description_c_zuo_cao), GroupUserViewHolder.getColumnIds()[5]);
        }

        // The cast relies on the ePullToRefreshList style producing a PullToRefreshListView.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        initListView();
        setBottomBackground(getBottomBar(), R.drawable.bottom_rec_half_circle_white);
        setupBottomBar();

        // The pager receives this view twice, as requester and as item factory, and asks for 20
        // rows per page. listPager has to exist before managerHelper, which is handed it two steps
        // later.
        listPager = new PullToRefreshPager<SUser, ListView>(getContext(), this, this, listView, 20);
        listPager.init();
        listPager.setItemClickListener(new ItemClickListener<SUser>() {
            @Override
            public boolean onClickItem(int position, SUser user) {

                // In select mode a row tap toggles selection just as the checkbox does; otherwise
                // it opens the user's info.
                if (selectMode) {
                    toggleUserSelection(user);

                } else {
                    ShowUserInfoAction.create(getContext(), user).show();
                }

                return false;
            }
        });

        // The last argument is true only for the adminAndTeacher list.
        managerHelper = new NFGroupManagerHelper(activity, groupInfo, listPager, queryType == eGroupQueryType.adminAndTeacher);
        //the message to refresh
        subscribe(37, new MessageListener() {
            @Override
            public void onNotifyMessage(int what, Object arg) {
                // listPager is nulled in onRelease, so a message that arrives after release is
                // ignored.
                if (listPager != null) {
                    listPager.refreshData();
                }
            }
        });

        // Only the two known query types get an empty-state view; any other type keeps the pager's
        // default.
        if (eGroupQueryType.groupMember == queryType) {
            listPager.setEmptyView(R.drawable.ls_default_class_icon, R.string.nodata_message_header_no_member_yet, R.string.nodata_message_content_no_member_yet,new int[]{ R.string.nodata_message_content_add_stx});
        } else if(eGroupQueryType.adminAndTeacher == queryType){
            listPager.setEmptyView(R.drawable.ls_default_class_icon, R.string.nodata_message_header_no_teacher_yet, R.string.nodata_message_content_no_teacher_yet,new int[]{ R.string.nodata_message_content_add_stx});

        }
    }

    /**
     * Builds the menu from activeStatusNames. Picking an item converts its display name to a key
     * with IntentExtras.toKey, looks that key up as an eQueryActiveType constant name and reloads
     * the list; valueOf throws if no constant matches the key.
     */
    private void showStatusFilterMenu(final View view) {
        ActionSheet.SheetMenuBuilder menuBuilder = new ActionSheet.SheetMenuBuilder();

        String[] names = activeStatusNames;

        for (int i = 0; i < names.length; i++) {
            final int index = i;
            menuBuilder.addItem(names[index], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = IntentExtras.toKey(activeStatusNames[index]);
                    activeFilter = eQueryActiveType.valueOf(name);
                    listPager.reload();
                    PageUtils.setArrowState(false,v);

                }
            });
        }
        menuBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PageUtils.setArrowState(false,view);
            }
        });
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(280);
        menuBuilder.anchorTo(getContext(), view);
        // The current filter goes the other way, enum name to display name, so the matching item
        // is shown checked; for example, a filter whose display name equals activeStatusNames[2]
        // checks index 2.
        int index = statusIndexOf(IntentExtras.toDisplayName(activeFilter.toString()));
        menuBuilder.setCheckedIndex(index).show();

    }

    /**
     * 状态参数 索引
     */
    private int statusIndexOf(String statusName) {

        if (TextUtils.isEmpty(statusName)) {
            return 0;
        } else if (statusName.equals(activeStatusNames[0])) {
            return 0;
        } else if (statusName.equals(activeStatusNames[1])) {
            return 1;
        } else if (statusName.equals(activeStatusNames[2])) {
            return 2;
        } else if (statusName.equals(activeStatusNames[3])) {
            return 3;
        } else if (statusName.equals(activeStatusNames[4])) {
            return 4;
        }
        return 0;

    }

    /**
     * In search mode a tap clears the keyword, restores the search label and reloads the full
     * list. Otherwise it asks for a keyword, and only the accept callback switches modes, relabels
     * the button to cancel and reloads, so closing the dialog any other way changes nothing.
     */
    public void toggleSearch() {
        if (searchMode) {
            searchKeyword = null;
            searchMode = false;
            g.a(searchBtn, R.string.button_s_suo);
            searchBtn.refresh();
            listPager.reload();
        } else {
            new InputDialog(getContext(), "", g.c(R.string.description_qsryhnchsj), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String string) {
                    searchKeyword = string;
                    searchMode = true;
                    g.a(searchBtn, R.string.button_q_xiao);
                    searchBtn.refresh();
                    listPager.reload();
                }
            }).show();
        }
    }

    /**
     * Only the member list gets the batch bottom bar. Fields such as batchLayout and removeBtn are
     * assigned only here, so they stay null for other query types.
     */
    private void setupBottomBar() {
        if (queryType==eGroupQueryType.groupMember) {

            setPadding(11, 0, 11, 0);
            getBottomBar().setBackgroundColor(g.a(R.color.ls_color_white));
            inflateBottomLayout(R.layout.bottom_class_user_manager_subview);
            userManagerBtn = (ColorFiltImageView) findView(R.id.class_user_manager_btn);
            userManagerCloseBtn = (ImageView) findView(R.id.class_user_manager_close_btn);
            removeBtn = (Button) findView(R.id.class_user_manager_btn2);
            setBackgroundRes(removeBtn, R.drawable.ls_bottom_button_bg);
            switchClassBtn = (Button) findView(R.id.class_user_manager_btn4);
            setBackgroundRes(switchClassBtn, R.drawable.ls_bottom_button_bg);
            validityBtn = (Button) findView(R.id.class_user_manager_btn3);
            setBackgroundRes(validityBtn, R.drawable.ls_bottom_button_bg);
            batchEditBtn = (Button) findView(R.id.class_user_manager_btn5);
            setBackgroundRes(batchEditBtn, R.drawable.ls_bottom_button_bg);
            Button[] btnArr = new Button[]{removeBtn, switchClassBtn, validityBtn, batchEditBtn};
            applyButtonTextSize(btnArr);
            batchLayout = (LinearLayout) findView(R.id.class_user_manager_layout);

            setBackgroundRes(userManagerBtn, R.drawable.ls_batch_operation_btn);
            setButtonText(removeBtn, R.string.button_s_chu);
            setButtonText(switchClassBtn, R.string.button_h_ban);
            setButtonText(validityBtn, R.string.button_xgyxq);
            setButtonText(batchEditBtn, R.string.button_bjkss);

            // Starts collapsed: the batch button shows and the batch action row stays hidden until
            // toggled.
            userManagerBtn.setVisibility(View.VISIBLE);
            batchLayout.setVisibility(View.GONE);

            // The open and close buttons share the same toggle behaviour, so each tap on either
            // flips selectMode.
            userManagerBtn.setOnClickListener(createBatchToggleListener());
            userManagerCloseBtn.setOnClickListener(createBatchToggleListener());

            ViewUtils.applyThemeToViews(this.activity, userManagerCloseBtn, userManagerBtn, removeBtn, switchClassBtn, validityBtn);

            if (queryType == eGroupQueryType.adminAndTeacher) {
                userManagerBtn.setVisibility(View.GONE);
            }
        }


    }

    /**
     * The Chinese-language setting uses the bottom-button dimension and every other language uses
     * the t5 font dimension. Sizes are passed as pixels because getDimen values are applied with
     * COMPLEX_UNIT_PX.
     */
    private void applyButtonTextSize(Button... buttons) {
        for (Button button : buttons) {
            if (AppInitializer.kidsSetting.language == eLan.ch) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimen(getContext(), R.dimen.text_button_bottom_font));
            } else {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimen(getContext(), R.dimen.font_text_t5));
            }
        }
    }

    /**
     * Each toggle empties the selection before flipping selectMode, so entering or leaving batch
     * mode never carries over earlier picks; notifyDataSetChanged rebinds rows to show or hide
     * checkboxes. The batch button listeners are reattached on every toggle, with remove using
     * instMode true and the current group id.
     */
    private View.OnClickListener createBatchToggleListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryType==eGroupQueryType.groupMember) {
                    selectedUsers.clear();
                    selectMode = !selectMode;
                    listPager.notifyDataSetChanged();
                    batchLayout.setVisibility(selectMode ?View.VISIBLE : View.GONE);
                    userManagerBtn.setVisibility(selectMode ? View.GONE : View.VISIBLE);
                    validityBtn.setVisibility(View.VISIBLE);
                    // The batch edit button is kept hidden in this mode; only remove, switch class
                    // and validity are offered.
                    batchEditBtn.setVisibility(View.GONE);
                    removeBtn.setOnClickListener(createRemoveListener(true,groupInfo.id));
                    switchClassBtn.setOnClickListener(createSwitchClassListener());
                    validityBtn.setOnClickListener(createValidityListener());
                }
            }
        };
    }

    private View.OnClickListener createSwitchClassListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openSelectClassPage();
            }
        };
    }

    private void openSelectClassPage() {
        // With nothing selected the page shows a toast instead of opening the class picker.
        if (selectedUsers == null || selectedUsers.size() == 0) {
            this.showToast(R.string.message_tst_select_user_first);
            return;
        }

        final Intent intent = new Intent(getContext(), NFSelectMyClassActivity.class);
        // The picker gets the group and a new list built from the selected users.
        intent.putExtra("kActivityLisstenerCreator", SelectGroupChange.create(groupInfo, new ArrayList(selectedUsers.values())));
        startActivityForResult(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // Whatever result code comes back, the selection is cleared and rows are rebound
                // so their checkboxes uncheck.
                selectedUsers.clear();
                listPager.notifyDataSetChanged();
            }
        });

    }

    /**
     * instMode and classId are forwarded to NFGroupManagerHelper.removeUsers. The callback says
     * where the deletion was aimed: a failed institution delete shows a toast, and a failed class
     * delete lists the users the helper reports as failed. The selection is cleared only on
     * success, so after a failure the same users stay selected.
     */
    private View.OnClickListener createRemoveListener(final boolean instMode, final String classId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                managerHelper.removeUsers(new ArrayList<>(selectedUsers.values()), new NFGroupManagerHelper.DeleteCallback() {
                    @Override
                    public void onComplete(boolean success, NFGroupManagerHelper.eDeleteFrom eDeleteFrom) {
                        if (!success) {
                            if (NFGroupManagerHelper.eDeleteFrom.eDeleteFromInst == eDeleteFrom) {
                                showToast(R.string.message_tst_deleted_the_user_fail);
                            } else if (NFGroupManagerHelper.eDeleteFrom.eDeleteFromClass == eDeleteFrom) {
                                List<String> failedUsers = managerHelper.getFailedUsers();
                                showSurplusCourseDialog(failedUsers);
                            }
                        } else {
                            if (NFGroupManagerHelper.eDeleteFrom.eDeleteFromInst == eDeleteFrom) {
                                selectedUsers.clear();
                                showToast(R.string.message_tst_delete_user_success);
                            } else if (NFGroupManagerHelper.eDeleteFrom.eDeleteFromClass == eDeleteFrom) {
                                selectedUsers.clear();
                            }
                        }

                        // The group-changed event is posted with groupInfo whenever eDeleteFrom is
                        // non-null, whether or not the deletion succeeded.
                        if (eDeleteFrom != null) {
                            AppInitializer.appRuntime.messageBus.post(EventKeys.groupChanged, groupInfo);
                        }
                    }
                }, instMode, classId);
            }
        };
    }

    /**
     * Builds one line per failed user name followed by the transfer hint, and puts the failure
     * count into the title through String.format; for example, two names give a count of 2. The
     * helper's failed list is cleared after the dialog is shown, so the next removal starts empty.
     */
    private void showSurplusCourseDialog(List<String> failedUsers) {
        StringBuilder message = new StringBuilder("");
        for (String userName : failedUsers) {
            message.append(userName + "：" + g.c(R.string.message_dig_surplus_course_number_not_0) + "\n");
        }
        if (failedUsers != null && failedUsers.size() > 3) {
            message.append("......\n");
        }
        message.append(g.c(R.string.message_dig_can_transfer_surplus_course_by_switch_class_or_handle_remove));
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setTitle(String.format(g.c(R.string.title_gxyycsb_enq_s), failedUsers.size()));
        confirmDialog.setMessage(message.toString());
        confirmDialog.setStyle(3);
        confirmDialog.setPositiveButton(g.c(R.string.button_q_ding), null);
        confirmDialog.show();
        managerHelper.clearFailedUsers();
    }

    /**
     * Runs the validity change on a copy of the selection and clears the selection when it
     * finishes, whether or not it succeeded.
     */
    private View.OnClickListener createValidityListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                managerHelper.setValidity(new ArrayList<>(selectedUsers.values()), new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        selectedUsers.clear();
                    }
                });
            }
        };
    }

    /**
     * The add menu is anchored to the tapped header button; only a successful add posts
     * groupChanged.
     */
    private View.OnClickListener createAddListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                managerHelper.showAddMenu(activity, v, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            AppInitializer.appRuntime.messageBus.post(EventKeys.groupChanged, groupInfo);
                        }
                    }
                });
            }
        };
    }

    /************************************************************/
    /************* Group List Adapter Data request method ****************/
    /************************************************************/

    @Override
    public void onRequesterData(int startPageIndex, int pageSize, final ArrayReceiver<SUser> receiver) {

        // Members go through the period query, which returns class-period records; other types use
        // the plain user list. Both pass activeFilter, searchKeyword, startPageIndex and pageSize,
        // so a reload after a filter or search change picks up the new values.
        if (eGroupQueryType.groupMember == queryType) { //获取成员列表
            ServiceLocator.groupService.getUserPeriods(groupInfo.id, queryType, activeFilter, false, null, searchKeyword, startPageIndex, pageSize, new ServiceCallback<UsersPeriodResponse>() {
                @Override
                public void onFinish(UsersPeriodResponse userResponse, Exception e) {
                    handleUserPeriodResponse(receiver, userResponse, e);
                }
            });
        } else {
            ServiceLocator.groupService.getUserList(groupInfo.id, queryType, activeFilter, null, false, null, searchKeyword, startPageIndex, pageSize, new ServiceCallback<UserListResponse>() {
                @Override
                public void onFinish(UserListResponse responseData, Exception e) {
                    // When the check passes, the users are cached if present and then forwarded,
                    // possibly null. When it fails, the receiver gets null data plus an
                    // ExceptionWrapper holding both the response and the exception.
                    if (ResponseChecker.check(getContext(), responseData, e, g.c(R.string.description_hqcy))) {
                        if (responseData.users!=null) {
                            AppInitializer.appRuntime.userCache.cache(responseData.users);
                        }
                        //返回成功
                        receiver.receiveArray(responseData.users, null);
                    } else {
                        receiver.receiveArray(null, new ExceptionWrapper(responseData, e));
                    }

                }

            });
        }

    }

    /**
     * Each SUserClassPeriod is added as an SUser, so the period type has to be an SUser subtype.
     * The list sent on success is never null; it is empty when userClassPeriods is null.
     */
    private void handleUserPeriodResponse(ArrayReceiver<SUser> receiver, UsersPeriodResponse userResponse, Exception e) {
        if (ResponseChecker.check(getContext(), userResponse, e, g.c(R.string.description_hqcy))) {
            List<SUser> pageData = new ArrayList<>();
            if (userResponse.userClassPeriods != null) {
                for (SUserClassPeriod item : userResponse.userClassPeriods) {
                    pageData.add(item);
                    AppInitializer.appRuntime.userCache.cache(pageData);

                }
            }
            //返回成功
            receiver.receiveArray(pageData, null);
        } else {
            receiver.receiveArray(null, new ExceptionWrapper(userResponse, e));
        }
    }

    /**
     * A fresh holder for each new row; bindItemView later expects that holder as the view's tag.
     */
    @Override
    public View createItemView(ViewGroup parent) {
        GroupUserViewHolder holder = new GroupUserViewHolder();
        return holder.createView(getInflater(), parent);
    }

    @Override
    public Class<?> getItemViewClass() {
        return GroupUserViewHolder.class;
    }

    @Override
    public void bindItemView(final int position, View itemView, final SUser user) {
        // Rows whose tag is not a GroupUserViewHolder are left unbound.
        if (!(itemView.getTag() instanceof GroupUserViewHolder)) {
            return;
        }
        final GroupUserViewHolder holder = (GroupUserViewHolder) itemView.getTag();
        holder.bind(position, user, false);
        // The role label receives the current filter name, so the same row can render differently
        // after the filter changes.
        holder.setRoleLabel(activeFilter.toString(),user);
        if (queryType.equals(eGroupQueryType.groupMember)) {
            if (user.isMember()) {
                // A level shows only for members in a member list. The second argument is false on
                // the signed-in user's own row, matched by user ID ignoring case; every other case
                // gets an empty level.
                holder.levelView.setLevelIv(user.level, !AppInitializer.userSession.currentUser.userId.equalsIgnoreCase(user.userId));

            } else {
                holder.levelView.setLevelIv("", false);
            }
        } else {
            holder.levelView.setLevelIv("", false);
        }
        holder.statusView.setVisibility(View.GONE);
        holder.nameView.setText(UserNameFormatter.format(user));
        // Checkboxes appear only in select mode and never for sample students or teachers, which
        // matches toggleUserSelection ignoring those users.
        holder.checkBox.setVisibility(selectMode && !user.isSampleStudentOrTeacher() ? View.VISIBLE : View.GONE);
        holder.checkBox.setEnabled(true);
        // The checked state is read from selectedUsers on every bind, since row views are reused
        // while scrolling.
        holder.checkBox.setChecked(selectedUsers.containsKey(user.getID()));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleUserSelection(user);
            }
        });
        // The per-row action button is hidden in select mode, keeping single-user actions apart
        // from batch ones.
        ViewUtils.setVisible(holder.actionBtn, !selectMode);
        holder.actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserActionMenu(user, position, holder);
            }
        });
    }

    /**
     * Adds the user if absent and removes them if present, keyed by getID; sample students and
     * teachers are ignored. All rows are rebound afterwards so every checkbox matches the map.
     */
    protected void toggleUserSelection(SUser user) {
        if (user.isSampleStudentOrTeacher()) {
            return;
        }
        if (!selectedUsers.containsKey(user.getID())) {
            selectedUsers.put(user.getID(), user);
        } else {
            selectedUsers.remove(user.getID());
        }
        listPager.notifyDataSetChanged();
    }

    /**
     * Each item replaces the selection with just this user and then reuses the batch path, so
     * single-user actions share the same helpers and callbacks. The validity item appears only
     * when one of the four role checks allows managing the user, class switch is always offered,
     * and remove is offered except for sample users.
     */
    protected void showUserActionMenu(final SUser user, int position, GroupUserViewHolder holder) {

        ActionSheet.SheetMenuBuilder menuBuilder = new ActionSheet.SheetMenuBuilder();
        if (canManageAsGroupAdmin(user) || canManageAsInstAdmin(user) || canManageAsTeacher(user) || canManageAsOperator(user)) {
            menuBuilder.addItem(g.c(R.string.button_xgyxq), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedUsers.clear();
                    selectedUsers.put(user.getID(), user);
                    createValidityListener().onClick(v);
                }
            });
        }
        menuBuilder.addItem(g.c(R.string.button_h_ban), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUsers.clear();
                selectedUsers.put(user.getID(), user);
                openSelectClassPage();
            }
        });

        if (!user.isSampleStudentOrTeacher()) {
            menuBuilder.addItem(g.c(R.string.button_s_chu), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedUsers.clear();
                    selectedUsers.put(user.getID(), user);
                    // For another user, removal goes through createRemoveListener with instMode
                    // false; removing oneself asks for confirmation first and uses
                    // removeGroupMember instead.
                    if (!AppInitializer.userSession.isCurrentUser(user)) {
                        createRemoveListener(false,groupInfo.id).onClick(v);
                    } else {
                        confirmRemoveFromClass(groupInfo.id, user,groupInfo.id);
                    }
                }
            });
        }

        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(220);
        menuBuilder.anchorTo(getContext(), holder.actionBtn);
        menuBuilder.show();
    }

    /**
     * Applies only when the viewer is a group admin. It is false for the viewer's own row and for
     * super admins; otherwise it is true for admins, educators, head teachers, teachers, members
     * and trial users, checked in that order, and false for anyone else.
     */
    private boolean canManageAsGroupAdmin(SUser user) {
        if (AppInitializer.userSession.isGroupAdmin()) {

            if (AppInitializer.userSession.isCurrentUser(user)) {
                return false;
            }

            if (user.isSupperAdmin()) {
                return false;
            }
            if (user.isAdmin()) {
                return true;
            }

            if (user.isGroupEducator()) {
                return true;
            }

            if (user.isGroupHeadTeacher()) {
                return true;
            }

            if (user.isOnlyTeacher()) {
                return true;
            }


            if (user.isMember()) {
                return true;
            }

            if (user.isTrial()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same role list as canManageAsGroupAdmin, but educators are checked before the
     * current-user test, so an institution admin viewing their own row as an educator gets true.
     */
    private boolean canManageAsInstAdmin(SUser user) {
        if (AppInitializer.userSession.isInstAdmin()) {

            if (user.isSupperAdmin()) {
                return false;
            }
            if (user.isGroupEducator()) {
                return true;
            }
            if (AppInitializer.userSession.isCurrentUser(user)) {
                return false;
            }

            if (user.isAdmin()) {
                return true;
            }

            if (user.isGroupHeadTeacher()) {
                return true;
            }

            if (user.isOnlyTeacher()) {
                return true;
            }


            if (user.isMember()) {
                return true;
            }

            if (user.isTrial()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Teachers cannot manage super admins, admins or themselves; they can manage teachers,
     * members, trial users, head teachers and educators.
     */
    private boolean canManageAsTeacher(SUser user) {
        if (AppInitializer.userSession.isTeacher()) {
            if (user.isSupperAdmin()) {
                return false;
            }

            if (user.isAdmin()) {
                return false;
            }


            if (AppInitializer.userSession.isCurrentUser(user)) {
                return false;
            }

            if (user.isOnlyTeacher()) {
                return true;
            }

            if (user.isMember()) {
                return true;
            }

            if (user.isTrial()) {
                return true;
            }
            if (user.isGroupHeadTeacher()) {
                return true;
            }

            if (user.isGroupEducator()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same as canManageAsTeacher except that educators are also excluded, checked before the
     * current-user test.
     */
    private boolean canManageAsOperator(SUser user) {
        if (AppInitializer.userSession.isOperator()) {
            if (user.isSupperAdmin()) {
                return false;
            }

            if (user.isAdmin()) {
                return false;
            }


            if (user.isGroupEducator()) {
                return false;
            }

            if (AppInitializer.userSession.isCurrentUser(user)) {
                return false;
            }

            if (user.isOnlyTeacher()) {
                return true;
            }

            if (user.isMember()) {
                return true;
            }

            if (user.isTrial()) {
                return true;
            }
            if (user.isGroupHeadTeacher()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The removal runs from the dialog's click listener; the caller passes groupInfo.id for both
     * groupId and currentClassId. When ResponseChecker passes the result, with the move-out
     * message and its two extra flags, the list is refreshed.
     */
    private void confirmRemoveFromClass(final String groupId, final SUser user, final String currentClassId) {
        ConfirmDialog.showConfirm(getContext(), g.c(R.string.title_t_shi), g.c(R.string.message_alt_whether_selected_user_removed_from_class), g.c(R.string.button_q_xiao), g.c(R.string.button_ycbj), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                managerHelper.removeGroupMember(groupId, user, currentClassId, new ServiceCallback<ServiceResult>() {
                    @Override
                    public void onFinish(ServiceResult serviceResult, Exception e) {
                        handleRemoveResult(serviceResult, e);
                    }

                    public void handleRemoveResult(ServiceResult serviceResult, Exception e) {
                        if (ResponseChecker.check(getContext(), serviceResult, e, g.c(R.string.message_tst_move_out_of_class), true, true)) {
                            // The list may have been released while the request was in flight.
                            if (listPager != null) {
                                listPager.refreshData();
                            }
                        }
                    }

                });
            }
        });
    }


    /**
     * Clears the selection and releases the pager and the helper, nulling them so late callbacks
     * that check for null skip their work. loadingDialog is dismissed only if it was ever set.
     */
    @Override
    public void onRelease() {
        super.onRelease();

        if (selectedUsers != null) {
            selectedUsers.clear();
        }

        if (listPager != null) {
            listPager.release();
            listPager = null;
        }

        if (managerHelper != null) {
            managerHelper.release();
            managerHelper = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }


    }

    /**
     * Does nothing when the view appears; the list is set up in initView.
     */
    @Override
    public void onViewShown(View view, boolean hasAnimation) {

    }
}
