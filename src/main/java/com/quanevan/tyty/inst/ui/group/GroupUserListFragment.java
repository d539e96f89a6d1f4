/*
 * Shows one group's users as a paged, pull-to-refresh table, either the members or, for other
 * query types, the admins and teachers, and lets the operator search, filter by status, select,
 * add, transfer, change validity of and remove them. initViews builds the header, the columns and
 * the bottom bar, then creates the PullToRefreshPager, which calls back into onRequesterData for
 * each page and into createItemView and bindItemView for each row. Checked users are kept in
 * selectedUsers; batch mode, the per-row menu and the bottom buttons all fill that map before
 * handing the work to GroupManagerHelper. After a change, loadGroupInfo fetches the group again,
 * replaces groupInfo and refreshes the list, and groupChanged notifications make every listening
 * instance do the same.
 */
package com.quanevan.tyty.inst.ui.group;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.quanevan.common.notify.MessageListener;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SUser;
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
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.PageUtils;
import com.quanevan.tyty.inst.customView.LoadingDialog;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.dialog.ActionUserFailListDialog;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.Requseter.ExchangeGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.group.list.selectGroup.ExchangeForGroup;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupChange;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the data source and the row factory of its own pager, which is why userList is
 * built with this passed twice.
 */
public class GroupUserListFragment extends BaseSubview implements DataRequester<SUser>, ItemViewFactory<SUser> {

    /**
     * These bottom-bar views are looked up only when queryType is groupMember, so for other lists
     * they stay null and nothing else may touch them outside groupMember branches.
     */
    ColorFiltImageView userManagerBtn;//管理按钮
    ImageView closeBtn;//取消按钮
    Button classEditBtn;
    Button removeBtn;
    Button banBtn;
    Button expiryBtn;

    LinearLayout managerLayout;//管理按钮所在的父布局

    /**
     * Created in initViews with a page size of 20 and set to null in onDestroy, so asynchronous
     * callbacks check it for null before refreshing.
     */
    protected PullToRefreshPager<SUser, ListView> userList;

    /**
     * Built after userList in initViews because the helper is handed the pager and refreshes it
     * after its own operations.
     */
    private GroupManagerHelper managerHelper;

    /**
     * Sent with every page query; null means no keyword filter, and only toggleSearch changes it.
     */
    protected String searchKeyword;

    private LoadingDialog loadingDialog;

    /**
     * Header button whose text flips between the search and cancel labels as toggleSearch enters
     * and leaves search mode.
     */
    private ColorFiltButton lockBtn;


    //用户状态
    protected eQueryActiveType activeType = eQueryActiveType.all;
    //用户状态筛选的名称
    private String[] activeTypeNames = new String[]{solid.ren.skinlibrary.b.g.c(R.string.description_q_bu), solid.ren.skinlibrary.b.g.c(R.string.description_syz), solid.ren.skinlibrary.b.g.c(R.string.description_yzndq), solid.ren.skinlibrary.b.g.c(R.string.description_wjh), solid.ren.skinlibrary.b.g.c(R.string.description_ygq)};
    //状态名称
    private String[] roleNames = new String[]{solid.ren.skinlibrary.b.g.c(R.string.description_z_tai), solid.ren.skinlibrary.b.g.c(R.string.description_q_bu), solid.ren.skinlibrary.b.g.c(R.string.description_syz), solid.ren.skinlibrary.b.g.c(R.string.description_wjh)};


    /**
     * Users checked right now, keyed by getID(); every bulk action reads a snapshot of its values,
     * and a reload from the first page moves its entries into pendingUsers.
     */
    protected Map<String, SUser> selectedUsers = new ArrayMap<>();
    /**
     * True while searchKeyword filters the list, so the next press of lockBtn clears the filter
     * instead of asking for a new keyword.
     */
    private boolean searchLocked = false;//是否处于搜索状态
    /**
     * While true, rows show checkboxes, a row tap toggles selection and each row's operate view is
     * disabled; only the manager toggle, which acts on member lists, flips it.
     */
    protected boolean batchMode = false;//批量模式
    /**
     * Holds selections carried across a reload; mergePendingUsers puts each one back into
     * selectedUsers once the reloaded pages return that user again.
     */
    protected Map<String, SUser> pendingUsers = new ArrayMap<>();//待定的用户
    /**
     * Its id drives every query and action; loadGroupInfo replaces it with the copy fetched from
     * the server.
     */
    protected SGroupInfo groupInfo;
    /**
     * groupMember selects the member title, the six-column layout, the member query and the bottom
     * manager bar; adminAndTeacher selects the teacher variants.
     */
    protected eGroupQueryType queryType;

    /**
     * Only stores the arguments; views and the pager are created later by initViews.
     */
    public GroupUserListFragment(BaseActivity activity, SGroupInfo group, eGroupQueryType type) {
        super(activity);
        groupInfo = group;
        queryType = type;
    }

    /**
     * Order matters here: createContent must supply the list view before the pager wraps it, the
     * bottom bar must exist before initManagerButtons fills it, and managerHelper needs userList.
     */
    @Override
    protected void initViews() {
        super.initViews();

        // The header title depends on whether members or teachers are listed.
        HeaderBar header = new HeaderBar(activity, solid.ren.skinlibrary.b.g.c(queryType == eGroupQueryType.groupMember ? R.string.title_xygl : R.string.title_lsgl));
        setHeader(header);

        // The add listener checks class capacity first, but only for member lists.
        header.addRightButton(R.string.button_t_jia).setOnClickListener(createAddListener());
        lockBtn = header.addRightButton(R.string.button_s_suo);
        lockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSearch();
            }
        });

        // Member lists get six columns, including a clickable status header that opens the filter
        // and a validity column; other lists get five and skip width index 4, so the operation
        // column keeps width [5] in both layouts.
        if (eGroupQueryType.groupMember == queryType) {
            addColumn("", GroupUserViewHolder.getColumnWidths()[0]);
            addColumn("", GroupUserViewHolder.getColumnWidths()[1]);
            addColumn(solid.ren.skinlibrary.b.g.c(R.string.title_x_yuan), GroupUserViewHolder.getColumnWidths()[2]);
            // The header is marked expanded while the filter menu is open; both the item click and
            // the dismiss listener in showActiveTypeMenu collapse it again.
            addClickableColumn(solid.ren.skinlibrary.b.g.c(R.string.description_z_tai), GroupUserViewHolder.getColumnWidths()[3], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageUtils.setExpanded(true, view);
                    showActiveTypeMenu(view);
                }
            });
            addColumn(solid.ren.skinlibrary.b.g.c(R.string.description_yxq), GroupUserViewHolder.getColumnWidths()[4]);
            addColumn(solid.ren.skinlibrary.b.g.c(R.string.description_c_zuo_cao), GroupUserViewHolder.getColumnWidths()[5]);
        } else {
            addColumn("", GroupUserViewHolder.getColumnWidths()[0]);
            addColumn("", GroupUserViewHolder.getColumnWidths()[1]);
            addColumn(solid.ren.skinlibrary.b.g.c(R.string.title_l_shi), GroupUserViewHolder.getColumnWidths()[2]);
            addColumn(solid.ren.skinlibrary.b.g.c(R.string.description_z_tai), GroupUserViewHolder.getColumnWidths()[3]);
            addColumn(solid.ren.skinlibrary.b.g.c(R.string.description_c_zuo_cao), GroupUserViewHolder.getColumnWidths()[5]);
        }

        // The cast relies on the ePullToRefreshList content style producing a
        // PullToRefreshListView.
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        initBottomBar();

        applySkinBackground(getBottomBar(), R.drawable.bottom_rec_half_circle_white);


        initManagerButtons();

        // Pages of 20 rows; the pager calls onRequesterData with the start index and this limit,
        // for example 0 then 20 then 40 as the user scrolls.
        userList = new PullToRefreshPager<>(getHostActivity(), this, this, pullToRefreshListView, 20);
        userList.init();
        // In batch mode a tap toggles the row's selection; otherwise it opens the user's info
        // screen.
        userList.setOnItemClickListener(new ItemClickListener<SUser>() {
            @Override
            public boolean onClickItem(int idx, final SUser user) {

                if (batchMode) {
                    toggleUserSelection(user);
                } else {

                    ShowUserInfoAction.create(getHostActivity(), user).execute();
                }

                return false;
            }
        });

        // The last argument is true only for the adminAndTeacher list.
        managerHelper = new GroupManagerHelper(activity, groupInfo, userList, queryType == eGroupQueryType.adminAndTeacher);


        // groupChanged is the same message that this fragment posts after adding or removing users.
        // Receiving it reloads groupInfo and refreshes the list.
        registerNotification(EventKeys.groupChanged, new MessageListener() {
            @Override
            public void onNotifyMessage(int groupMessageType, Object object) {
                // The notification can arrive after the host activity is gone, and loadGroupInfo
                // needs it to show the loading indicator.
                if (getHostActivity() == null) {
                    return;
                }

                // loadGroupInfo already replaces groupInfo and refreshes the list, so this
                // callback has nothing more to do.
                loadGroupInfo(new FinishCallback2() {
                    @Override
                    public void onFinish(Object object) {
                        handleGroupInfo((SGroupInfo) object);
                    }

                    public void handleGroupInfo(SGroupInfo groupInfo) {

                    }
                });
            }
        });


        // Only the two known query types get an empty-state message.
        if (eGroupQueryType.groupMember == queryType) {
            userList.setNoDataMessage(R.drawable.ls_default_class_icon, R.string.nodata_message_header_no_member_yet, R.string.nodata_message_content_no_member_yet, new int[]{R.string.nodata_message_content_add_stx});
        } else if (eGroupQueryType.adminAndTeacher == queryType) {
            userList.setNoDataMessage(R.drawable.ls_default_class_icon, R.string.nodata_message_header_no_teacher_yet, R.string.nodata_message_content_no_teacher_yet, new int[]{R.string.nodata_message_content_add_stx});
        }

    }

    //加载班级信息
    private void loadGroupInfo(FinishCallback2<SGroupInfo> callback) {

        // Shows loading before the request; the callback hides it whether the call succeeded or
        // not, as long as the host still exists.
        getHostActivity().showLoading();

        // Fetches the group by its current id; when the response holds groups, the first one
        // replaces groupInfo, the list refreshes and the callback gets the new group.
        ServiceLocator.socialService.getGroup(groupInfo.id, new ServiceCallback<GroupsResponse>(){
            @Override
            public void onFinish(GroupsResponse response, Exception e) {
                if (getHostActivity() != null) {
                    getHostActivity().hideLoading();
                }
                // ResponseChecker decides success; on failure groupInfo is kept and neither the
                // list nor the callback is touched.
                if (ResponseChecker.check(getHostActivity(), response, e, solid.ren.skinlibrary.b.g.c(R.string.description_b_ji_ban))) {
                    if (getHostActivity() == null) {
                        return;
                    }

                    // An empty or missing group list also leaves groupInfo as it was and skips
                    // both the refresh and the callback.
                    if (response.groups != null && response.groups.size() > 0) {
                        groupInfo = response.groups.get(0);

                        if (userList != null) {
                            userList.refresh();
                        }

                        // Callers use this to post groupChanged with the fresh group after the
                        // refresh has started.
                        if (callback != null) {
                            callback.onFinish(groupInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one menu item for each entry in activeTypeNames; choosing one maps the display name
     * back through IntentExtras.toActiveTypeKey to an eQueryActiveType constant, so every display
     * name must map to a constant name or valueOf throws IllegalArgumentException.
     */
    private void showActiveTypeMenu(final View anchorView) {
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < activeTypeNames.length; i++) {
            final int finalI = i;
            builder.addItem(activeTypeNames[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String activeTypeName = IntentExtras.toActiveTypeKey(activeTypeNames[finalI]);
                    activeType = eQueryActiveType.valueOf(activeTypeName);
                    // reload restarts from index 0, so onRequesterData moves the current selection
                    // into pendingUsers before the filtered pages arrive.
                    userList.reload();

                    PageUtils.setExpanded(false, view);
                }
            });
        }
        // Collapses the status header when the menu closes without a choice.
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PageUtils.setExpanded(false, anchorView);
            }
        });
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(280);
        builder.setAnchor(getHostActivity(), anchorView);

        // Preselects the current filter by turning the enum back into its display name and finding
        // its position.
        builder.showWithSelection(indexOfActiveType(IntentExtras.toActiveTypeName(activeType.toString())));
    }

    /**
     * Returns the position of a display name in activeTypeNames by comparing against each of the
     * five entries in turn; a null, empty or unknown name gives 0. For example, a name equal to
     * activeTypeNames[2] gives 2.
     */
    private int indexOfActiveType(String activeTypeName) {
        if (TextUtils.isEmpty(activeTypeName)) {
            return 0;
        }

        if (activeTypeName.equals(activeTypeNames[0])) {
            return 0;
        }

        if (activeTypeName.equals(activeTypeNames[1])) {
            return 1;
        }

        if (activeTypeName.equals(activeTypeNames[2])) {
            return 2;
        }

        if (activeTypeName.equals(activeTypeNames[3])) {
            return 3;
        }

        if (activeTypeName.equals(activeTypeNames[4])) {
            return 4;
        }

        return 0;
    }

    /**
     * In search mode, a press clears the keyword, restores the search label and reloads without a
     * filter. Otherwise it asks for a keyword, and only when the dialog is accepted does it store
     * the input, switch the button to cancel and reload; dismissing the dialog changes nothing.
     */
    public void toggleSearch() {
        if (searchLocked) {
            searchKeyword = null;
            searchLocked = false;
            solid.ren.skinlibrary.b.g.a(lockBtn, R.string.button_s_suo);
            // refreshSkin makes the newly set label take effect on the skinned button.
            lockBtn.refreshSkin();
            userList.reload();
        } else {
            new InputDialog(getHostActivity(), "", solid.ren.skinlibrary.b.g.c(R.string.description_qsryhnchsj), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String input) {
                    searchKeyword = input;
                    searchLocked = true;
                    solid.ren.skinlibrary.b.g.a(lockBtn, R.string.button_q_xiao);
                    lockBtn.refreshSkin();
                    userList.reload();
                }
            }).show();
        }
    }


    /**
     * 初始化底部管理按钮
     */
    private void initManagerButtons() {

        // Only member lists get the bottom manager bar; for other lists its views stay null, and
        // the toggle listener also acts only for groupMember.
        if (queryType == eGroupQueryType.groupMember) {
            this.setBottomBarMargins(11, 0, 11, 0);

            getBottomBar().setBackgroundColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_white));
            // The layout must be set before the findView lookups below, or they would find
            // nothing.
            setBottomLayout(R.layout.bottom_class_user_manager_subview);

            userManagerBtn = (ColorFiltImageView) findView(R.id.class_user_manager_btn);   //管理按钮
            closeBtn = (ImageView) findView(R.id.class_user_manager_close_btn);    //取消按钮

            removeBtn = (Button) findView(R.id.class_user_manager_btn2); //移除按钮
            setViewBackground(removeBtn, R.drawable.ls_bottom_button_bg);

            banBtn = (Button) findView(R.id.class_user_manager_btn4); //换班按钮
            setViewBackground(banBtn, R.drawable.ls_bottom_button_bg);

            expiryBtn = (Button) findView(R.id.class_user_manager_btn3); //修改有效期按钮
            setViewBackground(expiryBtn, R.drawable.ls_bottom_button_bg);

            classEditBtn = (Button) findView(R.id.class_user_manager_btn5); //编辑课程按钮
            setViewBackground(classEditBtn, R.drawable.ls_bottom_button_bg);

            // All four action buttons get the same language-dependent text size.
            updateButtonTextSize(removeBtn, banBtn, expiryBtn, classEditBtn);

            managerLayout = (LinearLayout) findView(R.id.class_user_manager_layout);    //四个按钮所在的父布局

            setViewImage(userManagerBtn, R.drawable.ls_batch_operation_btn);
            setViewText(removeBtn, R.string.button_s_chu);
            setViewText(banBtn, R.string.button_h_ban);
            setViewText(expiryBtn, R.string.button_xgyxq);
            setViewText(classEditBtn, R.string.button_bjkss);

            userManagerBtn.setVisibility(View.VISIBLE);

            // Starts outside batch mode: the manager icon is visible and the action row is hidden.
            managerLayout.setVisibility(View.GONE);

            // The manager icon and the close icon share one toggle, so either one flips batch
            // mode.
            userManagerBtn.setOnClickListener(createManagerToggleListener());
            closeBtn.setOnClickListener(createManagerToggleListener());

            //共用的按钮动画(提供View对象)
            ViewUtils.addPressAnimation(activity, closeBtn, userManagerBtn, removeBtn, banBtn, expiryBtn);

            if (queryType == eGroupQueryType.adminAndTeacher) {  //老师列表时隐藏管理按钮
                userManagerBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chinese uses the bottom-button font size and every other language uses the t5 size; both are
     * read as pixel values and applied in COMPLEX_UNIT_PX so that no second scaling happens.
     */
    private void updateButtonTextSize(Button... buttons) {

        for (Button button : buttons) {
            if (AppInitializer.kidsSetting.language == eLan.ch) { //中文
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getHostActivity(), R.dimen.text_button_bottom_font));
            } else {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getHostActivity(), R.dimen.font_text_t5));
            }
        }
    }


    /**
     * 点击管理按钮后的转型的监听
     */
    private View.OnClickListener createManagerToggleListener() {
        // Each click clears the selection, flips batchMode, swaps the manager icon for the action
        // row and binds the remove, transfer and validity buttons again; notifyDataSetChanged
        // rebinds the rows so their checkboxes appear or disappear.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (queryType == eGroupQueryType.groupMember) { //编辑的权限是基于 groupMember 的

                    selectedUsers.clear();
                    batchMode = !batchMode;

                    userList.notifyDataSetChanged();
                    managerLayout.setVisibility(batchMode ? View.VISIBLE : View.GONE);
                    userManagerBtn.setVisibility(batchMode ? View.GONE : View.VISIBLE);


                    expiryBtn.setVisibility(View.VISIBLE); //修改有效期的按钮显示

                    classEditBtn.setVisibility(View.GONE); //班级统一编辑按钮隐藏

                    // The bottom-bar removal passes fromClass true, so its failures lead to the
                    // failed-user or surplus-course dialogs instead of the single-message dialog.
                    removeBtn.setOnClickListener(createRemoveListener(true, AppInitializer.appRuntime.dismissType));
                    //换班
                    banBtn.setOnClickListener(createOpenSelectListener());

                    expiryBtn.setOnClickListener(createExpiryListener());
                }

            }
        };
    }

    /**
     * 创建换班的点击事件
     */
    private OnClickListener createOpenSelectListener() {
        // The transfer button goes through onTransferClick, the same path the per-row menu uses.
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                onTransferClick();
            }
        };
    }

    /**
     * Needs at least one selected user. Member lists open the group list for an exchange; teacher
     * lists open class selection, the NF variant when the ordinary course version runs, and on any
     * result code clear the selection and refresh.
     */
    private void onTransferClick() {
        if (selectedUsers == null || selectedUsers.size() == 0) {
            showToast(R.string.message_tst_select_user_first);     //“请选择用户”
        } else {
            //班级成员换班
            if (eGroupQueryType.groupMember == queryType) {
                openGroupListForExchange();
            } else if (eGroupQueryType.adminAndTeacher == queryType) {//老师换班
                Intent intent;

                if (AppInitializer.isOrdinaryCourseVersion()) {
                    intent = new Intent(getHostActivity(), NFSelectMyClassActivity.class);
                } else {
                    intent = new Intent(getHostActivity(), SelectMyClassActivity.class);
                }
                // The selection creator gets the group and a list of the selected users taken at
                // this moment.
                intent.putExtra("kActivityLisstenerCreator", SelectGroupChange.create(groupInfo, new ArrayList<>(selectedUsers.values())));
                startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        selectedUsers.clear();
                        userList.refresh();
                    }
                });
            }
        }
    }

    /**
     * With exactly one user selected, that user's userId becomes the query keyword for the group
     * list; with several it stays null. The third config flag is true only outside the ordinary
     * course version. The activity starts without a result callback, so this path does not clear
     * the selection here.
     */
    private void openGroupListForExchange() {

        Intent intent = new Intent(getHostActivity(), GroupListActivityNew.class);

        String queryKeyword = null;
        if (selectedUsers.size() == 1) {
            queryKeyword = selectedUsers.values().iterator().next().userId;
        }
        SelectClassConfig config = new SelectClassConfig(false, false, AppInitializer.isOrdinaryCourseVersion() == false, queryKeyword, false, false);
        config.setNoDataMessage(solid.ren.skinlibrary.b.g.c(R.string.description_classlistnotdata));
        config.setActivityListenerCreator(ExchangeGroupRequester.create(groupInfo, new ArrayList<>(selectedUsers.values())));
        iActivityListenerCreator<GroupSelectListener> listenerIActivityListenerCreator = ExchangeForGroup.create(groupInfo.id, new ArrayList<>(selectedUsers.values()));
        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", listenerIActivityListenerCreator);
        getHostActivity().startActivity(intent);
    }

    /**
     * 创建删除的点击事件
     * 出现这个事件的有两个地方：1，底部按钮的移除  2，用户菜单里的删除
     */
    private View.OnClickListener createRemoveListener(final boolean fromClass, final String dimissTypeParam) {
        // Removes a snapshot of the selection through managerHelper.removeUsers and chooses the
        // follow-up from success, fromClass and deleteFrom; the same listener serves the bottom
        // button (fromClass true) and the single-user menu item (fromClass false).
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                managerHelper.removeUsers(new ArrayList<>(selectedUsers.values()), new GroupManagerHelper.DeleteCallback() {
                    @Override
                    public void onResult(boolean success, GroupManagerHelper.eDeleteFrom deleteFrom) {

                        // On failure from the bottom bar, an institution removal lists the failed
                        // users and a class removal shows the surplus-course dialog; from the menu
                        // only one message dialog appears.
                        if (!success) {
                            if (fromClass) {

                                if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == deleteFrom) {
                                    showFailUserDialog(managerHelper.getDeleteMessage());
                                } else if (GroupManagerHelper.eDeleteFrom.eDeleteFromClass == deleteFrom) {
                                    List<String> list = managerHelper.getFailedUsers();
                                    showSurplusCourseDialog(list);
                                }
                            } else {
                                showDeleteFailDialog(managerHelper.getDeleteMessage());
                            }
                        } else {

                            // Success always clears the selection, but the toast appears only for
                            // an institution removal.
                            if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == deleteFrom) {
                                selectedUsers.clear();
                                showToast(R.string.message_tst_delete_user_success);
                            } else if (GroupManagerHelper.eDeleteFrom.eDeleteFromClass == deleteFrom) {
                                selectedUsers.clear();
                            }
                            //同时发送班级提醒-》更新班级人数
                            loadGroupInfo(new FinishCallback2() {
                                @Override
                                public void onFinish(Object object) {
                                    handleGroupInfo((SGroupInfo) object);
                                }

                                public void handleGroupInfo(SGroupInfo groupInfo) {
                                    if (groupInfo != null)
                                        AppInitializer.appRuntime.eventBus.post(EventKeys.groupChanged, groupInfo);
                                }
                            });
                        }
                        //更新列表
                        if (deleteFrom != null) {
                            loadGroupInfo(new FinishCallback2() {
                                @Override
                                public void onFinish(Object object) {
                                    handleGroupInfo((SGroupInfo) object);
                                }

                                public void handleGroupInfo(SGroupInfo groupInfo) {
                                    if (groupInfo != null)
                                        AppInitializer.appRuntime.notificationCenter.post(EventKeys.groupChanged, groupInfo);
                                }
                            });
                        }
                    }
                }, fromClass, dimissTypeParam);
            }
        };
    }

    /**
     * 删除失败时弹出提示对话框
     */
    private void showDeleteFailDialog(DeleteStudentMessage dsm) {
        // Shows the failMessage of the first student entry when the message holds at least one
        // entry, and the generic failure text otherwise, including when dsm is null.
        ConfirmDialog dialog = new ConfirmDialog(getHostActivity());
        dialog.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi));
        dialog.setMessage(dsm != null
                && dsm.studentMessageList != null && dsm.studentMessageList.size() > 0
                ? dsm.studentMessageList.get(0).failMessage : solid.ren.skinlibrary.b.g.c(R.string.message_tst_delete_fail));
        dialog.setPositiveButton(R.string.button_q_ding, null);
        dialog.show();
    }

    /**
     * 删除失败时显示失败用户列表
     */
    private void showFailUserDialog(DeleteStudentMessage dsm) {
        // Without a message there is nothing to list, so no dialog appears.
        if (dsm != null) {
            new ActionUserFailListDialog(getHostActivity(), dsm).show();
        }
    }

    /**
     * 移出班级失败的用户仍有剩余课时，提示转课
     */
    private void showSurplusCourseDialog(List<String> list) {
        // The title is formatted with the full count of failed users, while the body names at most
        // three of them.
        StringBuilder builder = new StringBuilder("");
        // Writes one line for each of the first 3 failed names. When there are more than 3 names,
        // an ellipsis line follows them. For example, 5 names give 3 lines, then "......", then
        // the transfer hint.
        for (String name : list.subList(0, Math.min(3, list.size()))) {
            builder.append(name + "：" + solid.ren.skinlibrary.b.g.c(R.string.message_dig_surplus_course_number_not_0) + "\n");
        }

        if (list != null && list.size() > 3) {
            builder.append("......").append("\n");
        }

        builder.append(solid.ren.skinlibrary.b.g.c(R.string.message_dig_can_transfer_surplus_course_by_switch_class_or_handle_remove));

        ConfirmDialog dialog = new ConfirmDialog(getHostActivity());
        dialog.setTitle(String.format(solid.ren.skinlibrary.b.g.c(R.string.title_gxyycsb_enq_s), list.size()));
        dialog.setMessage(builder.toString());
        dialog.setMessageGravity(3);
        dialog.setPositiveButtonText(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), null);
        dialog.show();

        // Clears the helper's failed-user list after showing it, so the next removal starts with
        // an empty list.
        managerHelper.clearFailedUsers();
    }

    /**
     * 创建一个更改有效期的点击事件
     */
    private OnClickListener createExpiryListener() {
        // Hands a snapshot of the selection to managerHelper.setValidity and clears the selection
        // only when that fails; after success the users stay selected.
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                managerHelper.setValidity(new ArrayList<SUser>(selectedUsers.values()), new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (!success) {
                            selectedUsers.clear();
                        }
                    }
                });
            }
        };
    }

    /**
     * 创建一个添加用户的点击事件
     */
    private OnClickListener createAddListener() {
        // For member lists, adding is refused while studentCount is at or above studentMaxCount,
        // for example 30 of 30. Otherwise the helper's add menu opens, and a successful add
        // reloads the group and posts groupChanged.
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Because the first operand is false for non-member lists, && skips the second
                // one, so the count fields are parsed only for member lists.
                if ((queryType == eGroupQueryType.groupMember ? true : false) && Integer.parseInt(groupInfo.studentCount) >= Integer.parseInt(groupInfo.studentMaxCount)) {
                    //提示班级已经满了
                    ToastUtils.showToastShort(activity, solid.ren.skinlibrary.b.g.c(R.string.description_classuserfull));
                } else {
                    managerHelper.showMoreMenu(activity, v, groupInfo.id, new FinishCallback() {

                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                //同时发送班级提醒-》更新班级人数
                                loadGroupInfo(new FinishCallback2() {
                                    @Override
                                    public void onFinish(Object object) {
                                        handleGroupInfo((SGroupInfo) object);
                                    }

                                    public void handleGroupInfo(SGroupInfo groupInfo) {
                                        // Posting groupChanged also reaches this fragment's own
                                        // listener, which reloads the group and the list again.
                                        AppInitializer.appRuntime.notificationCenter.post(EventKeys.groupChanged, groupInfo);
                                    }
                                });
                            }
                        }
                    });
                }

            }
        };
    }

    /**
     * Called by the pager for each page. A first-page load parks the current selection in
     * pendingUsers; member lists then query members with the status filter, other lists query
     * users by queryType, and each response is cached, merged with the pending selection and
     * handed to the receiver.
     */
    @Override
    public void onRequesterData(int startIndex, int limit, final ArrayReceiver<SUser> receiver) {

        // Example: with user A checked, a reload moves A into pendingUsers and empties
        // selectedUsers, and A is checked again when the page that contains A arrives.
        if (startIndex == 0) {
            pendingUsers.putAll(selectedUsers);
            selectedUsers.clear();
        }


        // Member queries take activeType directly; the other query also passes queryType with null
        // or false for its remaining filters.
        if (eGroupQueryType.groupMember == queryType) {
            ServiceLocator.socialService.queryGroupMembers(groupInfo.id, searchKeyword, startIndex, limit, activeType, new ServiceCallback<UserListResponse>() {
                @Override
                public void onFinish(UserListResponse response, Exception e) {
                    handleUserListResponse(response, e);
                }

                protected void handleUserListResponse(UserListResponse response, Exception e) {
                    // Successful responses go through the cache and mergePendingUsers before the
                    // receiver sees them, so restored checkboxes appear on the first bind.
                    if (ResponseChecker.check(getHostActivity(), response, e, solid.ren.skinlibrary.b.g.c(R.string.description_hqcy))) {
                        if (response.users != null) {
                            AppInitializer.appRuntime.userCache.addUsers(response.users);

                            mergePendingUsers(response.users);
                        }

                        // class roster, student count in the roster
                        AppInitializer.appRuntime.notificationCenter.post(108, response.totalRecord);
                        // The receiver gets response.users even when it is null.
                        receiver.receiveArray(response.users, null);
                    } else {
                        // Failures reach the pager as an ExceptionWrapper with no data.
                        receiver.receiveArray(null, new ExceptionWrapper(response, e));
                    }
                }
            });

        } else {

            ServiceLocator.socialService.queryGroupUsers(groupInfo.id, queryType, activeType, null, false, null , searchKeyword, startIndex, limit, new ServiceCallback<UserListResponse>() {
                @Override
                public void onFinish(UserListResponse response, Exception e) {
                    handleUserListResponse(response, e);
                }

                protected void handleUserListResponse(UserListResponse response, Exception e) {
                    if (ResponseChecker.check(getHostActivity(), response, e, solid.ren.skinlibrary.b.g.c(R.string.description_hqcy))) {
                        if (response.users != null) {
                            AppInitializer.appRuntime.userCache.addUsers(response.users);

                            mergePendingUsers(response.users);
                        }

                        receiver.receiveArray(response.users, null);
                    } else {
                        receiver.receiveArray(null, new ExceptionWrapper(response, e));
                    }
                }
            });
        }
    }


    /**
     * For each returned user whose userId is pending, removes that entry from pendingUsers and
     * puts it back into selectedUsers unless it is already there; the restored value is the
     * earlier SUser instance, not the fresh record. Pending users that never appear in a loaded
     * page stay in pendingUsers.
     */
    public void mergePendingUsers(ArrayList<SUser> users) {
        for (SUser record : users) {
            if (pendingUsers.containsKey(record.userId)) {
                SUser pendingUser = pendingUsers.remove(record.userId);

                if (!selectedUsers.containsKey(record.userId)) {
                    selectedUsers.put(record.userId, pendingUser);
                }
            }
        }
    }

    /**
     * Each new row gets a fresh GroupUserViewHolder; bindItemView later finds that holder through
     * the view's tag.
     */
    @Override
    public View createItemView(ViewGroup viewGroup) {
        GroupUserViewHolder holder = new GroupUserViewHolder();
        View view = holder.inflate(getInflater(), viewGroup);
        return view;
    }

    /**
     * Checkbox state is managed in bindItemView and toggleUserSelection instead, so this callback
     * does nothing.
     */
    @Override
    public void onItemChecked(View view, boolean isChecked) {

    }

    @Override
    public Class<?> getItemClass() {
        return GroupUserViewHolder.class;
    }

    /**
     * Rows whose tag is not a GroupUserViewHolder are skipped. Otherwise the holder binds the user
     * and its status for the current filter, then this method sets the level icon, the trial
     * badge, the name, the checkbox state and the operate-view menu.
     */
    @Override
    public void bindItemView(int i, View view, final SUser user) {
        if (!(view.getTag() instanceof GroupUserViewHolder)) {
            return;
        }
        final GroupUserViewHolder holder = (GroupUserViewHolder) (view.getTag());


        holder.bind(i, user, false);
        holder.bindState(activeType.toString(), user);

        // The level icon shows only for members in member lists; its second argument is false on
        // the current user's own row.
        if (queryType.equals(eGroupQueryType.groupMember) && user.isMember()) {
            holder.levelView.setLevelIv(user.level, !AppInitializer.userSession.currentUser.userId.equalsIgnoreCase(user.userId));
        } else {
            holder.levelView.setLevelIv("", false);
        }

        holder.extraView.setVisibility(View.GONE);
        holder.auditionView.setVisibility(user.isAudition() ? View.VISIBLE : View.GONE);
        holder.nameText.setText(UserNameFormatter.formatName(user));
        // Checkboxes appear only in batch mode and never for sample students or teachers, so those
        // users cannot be picked by tapping the box.
        holder.checkBox.setVisibility(batchMode && !user.isSampleStudentOrTeacher() ? View.VISIBLE : View.GONE);
        holder.checkBox.setEnabled(true);
        // The checked state comes from selectedUsers, so recycled rows show the right state after
        // notifyDataSetChanged.
        holder.checkBox.setChecked(selectedUsers.containsKey(user.getID()));

        holder.checkBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleUserSelection(user);
            }
        });

        // In batch mode the per-row menu is disabled, keeping menu actions from replacing a bulk
        // selection.
        ViewUtils.setViewEnabled(holder.operateView, !batchMode);
        holder.operateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserMenu(user, i, holder);

            }
        });
    }

    /**
     * 切换用户的选中状态
     */
    protected void toggleUserSelection(SUser user) {

        // Sample students and teachers are never added. Every other user is added or removed by
        // getID(), and the list is redrawn so the checkbox follows.
        if (user.isSampleStudentOrTeacher()) {
            //不可以选
            return;
        }

        if (!selectedUsers.containsKey(user.getID()))
            selectedUsers.put(user.getID(), user);
        else
            selectedUsers.remove(user.getID());

        userList.notifyDataSetChanged();
    }

    /**
     * 用户操作菜单
     */
    protected void showUserMenu(final SUser user, final int i, final GroupUserViewHolder holder) {
        // Each menu action replaces the selection with just this user before calling the shared
        // action, so any earlier selection is discarded.
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();

        // The validity item needs at least one of the four role checks to pass; the transfer item
        // is always present and the remove item is left out for sample users.
        if (canManageUser(user) || canEditUser(user) || canTransferUser(user) || canRemoveUser(user)) {
            builder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_xgyxq), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedUsers.clear();
                    selectedUsers.put(user.getID(), user);
                    createExpiryListener().onClick(v);
                }
            });
        }

        builder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_h_ban), new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUsers.clear();
                selectedUsers.put(user.getID(), user);
                onTransferClick();
            }
        });

        if (!user.isSampleStudentOrTeacher()) {
            builder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_s_chu), v -> removeUser(user, v));
        }

        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(220);
        builder.setAnchor(getHostActivity(), holder.operateView);
        builder.show();
    }

    /**
     * Removing another user goes through the shared removal path with fromClass false; removing
     * yourself asks for confirmation and removes only from this class.
     */
    private void removeUser(SUser user, View v) {
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);

        if (!AppInitializer.userSession.isCurrentUser(user)) {
            createRemoveListener(false, AppInitializer.appRuntime.dismissType)
                    .onClick(v);
        } else {
            confirmRemoveFromClass(groupInfo.id, user, AppInitializer.appRuntime.dismissType);
        }
    }

    /**
     * 判断是否有 管理 这个部位的权限
     */
    private boolean canManageUser(SUser user) {

        // Only an admin can manage here: self and super admins are refused, listed roles are
        // allowed, and any other target or session role gives false.
        if (AppInitializer.userSession.isAdminRole()) {
            if (AppInitializer.userSession.isCurrentUser(user)) return false;

            //不能处理超级管理员
            if (user.isSupperAdmin()) return false;
            if (user.isAdmin()) return true;//别的管理员

            if (user.isGroupEducator()) return true;  //教务
            if (user.isGroupHeadTeacher()) return true; //组长

            if (user.isOnlyTeacher()) return true;//老师
            if (user.isMember()) return true; //学生
            if (user.isTrial()) return true; //试听
        }
        return false;
    }

    /**
     * 判断当前用户是否能编辑目标用户
     */
    private boolean canEditUser(SUser target) {

        // For an educator session, a target that is a group educator returns true before the self
        // check runs; super admins are refused and other listed roles are allowed.
        if (AppInitializer.userSession.isEducatorRole()) {

            //不可以处理超级管理员
            if (target.isSupperAdmin()) return false;
            if (target.isGroupEducator()) return true;
            //不能编辑自己
            if (AppInitializer.userSession.isCurrentUser(target)) return false;
            if (target.isAdmin()) return true;//别的管理员

            if (target.isGroupHeadTeacher()) return true; //组长

            if (target.isOnlyTeacher()) return true;//老师
            if (target.isMember()) return true; //学生
            if (target.isTrial()) return true; //试听

        }

        return false;

    }

    /**
     * 判断当前用户是否能转移用户
     */
    private boolean canTransferUser(SUser target) {

        // A head-teacher session may act on teachers, members, trials, head teachers and
        // educators, but never on super admins, admins or itself.
        if (AppInitializer.userSession.isHeadTeacherRole()) {

            //不能处理超级管理员
            if (target.isSupperAdmin()) return false;
            //不能处理管理员
            if (target.isAdmin()) return false;
            //不能处理自己
            if (AppInitializer.userSession.isCurrentUser(target)) return false;
            if (target.isOnlyTeacher()) return true;//只有授课老师角色
            if (target.isMember()) return true; //学生

            if (target.isTrial()) return true; //试听
            if (target.isGroupHeadTeacher()) return true; //组长
            if (target.isGroupEducator()) return true; //教务
        }

        return false;

    }

    /**
     * 判断是否能移除
     */
    private boolean canRemoveUser(SUser target) {

        // A teacher session may act on teachers, members, trials and head teachers, but not on
        // super admins, admins, educators or itself.
        if (AppInitializer.userSession.isTeacherRole()) {
            //不能处理超级管理员
            if (target.isSupperAdmin()) return false;
            //不能处理管理员
            if (target.isAdmin()) return false;
            if (target.isGroupEducator()) return false;  //教务

            //不能处理自己
            if (AppInitializer.userSession.isCurrentUser(target)) return false;
            if (target.isOnlyTeacher()) return true;//只有授课老师角色

            if (target.isMember()) return true; //学生
            if (target.isTrial()) return true; //试听
            if (target.isGroupHeadTeacher()) return true;  //组长

        }
        return false;
    }

    /**
     * “是否要将班级里的用户移除班级？”
     */
    private void confirmRemoveFromClass(final String groupId, final SUser studentUser, final String fromClass) {
        //提示
        ConfirmDialog.showConfirm(getHostActivity(), solid.ren.skinlibrary.b.g.c(R.string.title_t_shi),
                solid.ren.skinlibrary.b.g.c(R.string.message_alt_whether_selected_user_removed_from_class),
                solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao),
                solid.ren.skinlibrary.b.g.c(R.string.button_ycbj), new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Confirming removes this user from groupId through the helper, passing
                        // the dismiss-type string received as fromClass, and refreshes the list
                        // only when the checker reports success.
                        managerHelper.removeStudentFromClass(groupId, studentUser, fromClass, new ServiceCallback<ServiceResult>(){
                            @Override
                            public void onFinish(ServiceResult serviceResult, Exception e) {
                                handleResult(serviceResult, e);
                            }
                            protected void handleResult(ServiceResult serviceResult, Exception e) {
                                if (ResponseChecker.checkWithOptions(getHostActivity(), serviceResult, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_move_out_of_class),true,true)) {

                                    if (userList != null) {
                                        userList.refresh();
                                    }
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Clears the selection and releases the pager, the helper and the loading dialog, setting each
     * to null; later asynchronous callbacks rely on those null checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedUsers != null) {
            selectedUsers.clear();
        }

        if (userList != null) {
            userList.release();
            userList = null;
        }

        if (managerHelper != null) {
            managerHelper.release();
            managerHelper = null;
        }

        if (loadingDialog != null) {
            loadingDialog.release();
            loadingDialog = null;
        }
    }
}
