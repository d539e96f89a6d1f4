/*
 * Tab page for the intention student area that decides from the session role which list tabs exist
 * and pairs each list with its own filter or sort menu. Admins, owners and managers get four tabs
 * and four menus; other users get only the "mine" list and the follow list with their two menus,
 * so the remaining fields stay null and each use checks for that. A shared pull-down button opens
 * quick choices for the list tab in view, listeners on messages 94 and 99 reload lists when other
 * screens post changes, and releaseMenus frees the menus and forces every existing list to
 * refresh.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.message.MessageListener;
import com.quanevan.service.user.model.QuickChosen;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

public class IntentionMenuController extends TabPage {

    /**
     * Each list field is null until setupContent runs; allSubview and selectMenu stay null for
     * roles outside admin, owner and manager.
     */
    public IntentionListSubview allSubview;
    public IntentionListSubview myIntentionSubview;
    public IntentionStudentList followMenu;

    public CustomPullDownButton sortButton;

    /**
     * Each menu is created bound to one list and exists only when that list does.
     */
    private IntentionFilterMenu allFilterMenu;
    private IntentionFilterMenu myFilterMenu;
    private IntentionPriorityMenu sortMenu;
    private IntentionSheetMenu priorityMenu;
    private IntentionSelectMenu selectMenu;

    public IntentionMenuController(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void setDefaultIndex(int nIndex) {
        super.setDefaultIndex(nIndex);
    }

    @Override
    public void setupContent() {
        // Any one of the three roles is enough for the full set of tabs.
        if (AppInitializer.userSession.isAdmin()
                || AppInitializer.userSession.isOwner()
                || AppInitializer.userSession.isManager()) {
            addTab(solid.ren.skinlibrary.b.g.c(R.string.button_qbxs), allSubview = new IntentionListSubview(getHostActivity(), true));
            addTab(solid.ren.skinlibrary.b.g.c(R.string.button_wdxs), myIntentionSubview = new IntentionListSubview(getHostActivity(), false));
            addTab(solid.ren.skinlibrary.b.g.c(R.string.button_gyc), followMenu = new IntentionStudentList(getHostActivity()));
            addTab(solid.ren.skinlibrary.b.g.c(R.string.button_hsz), selectMenu = new IntentionSelectMenu(getHostActivity()));

            // Menus are created after the tabs so that each receives the list field just assigned
            // above.
            allFilterMenu = new IntentionFilterMenu(getHostActivity(), allSubview);
            myFilterMenu = new IntentionFilterMenu(getHostActivity(), myIntentionSubview);
            sortMenu = new IntentionPriorityMenu(getHostActivity(), followMenu);
            priorityMenu = new IntentionSheetMenu(getHostActivity(), selectMenu);

        } else {
            addTab(solid.ren.skinlibrary.b.g.c(R.string.button_wdxs), myIntentionSubview = new IntentionListSubview(getHostActivity(), false));
            addTab(solid.ren.skinlibrary.b.g.c(R.string.button_gyc), followMenu = new IntentionStudentList(getHostActivity()));
            myFilterMenu = new IntentionFilterMenu(getHostActivity(), myIntentionSubview);
            sortMenu = new IntentionPriorityMenu(getHostActivity(), followMenu);

        }

        // One pull-down button serves every tab; what it opens depends on the tab in view when it
        // is clicked.
        this.sortButton = addPullDownButton(R.string.button_kssx);
        this.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickChoices(v);
            }
        });

        // 94: 意向学员有变动
        getHostActivity().addMessageListener(94, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageId, Object object) {
                // Only the two IntentionListSubview tabs reload on this message; the follow list
                // and select menu are left untouched.
                if (null != allSubview) allSubview.reload();
                if (null != myIntentionSubview) myIntentionSubview.reload();
            }
        });

        // 99: 回收站列表需要刷新
        getHostActivity().addMessageListener(99, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageId, Object object) {
                if (null != selectMenu) selectMenu.reload();
            }
        });
    }

    /**
     * Releases each menu that exists, then sets needRefresh, or filtering for followMenu, before
     * calling refresh on each list, so every refresh runs with that flag on.
     */
    public void releaseMenus() {
        if (null != allFilterMenu) allFilterMenu.release();
        if (null != myFilterMenu) myFilterMenu.release();

        if (null != sortMenu) sortMenu.release();
        if(null != priorityMenu) priorityMenu.release();

        if (null != allSubview) {
            allSubview.needRefresh = true;
            allSubview.refresh();
        }
        if (null != myIntentionSubview) {
            myIntentionSubview.needRefresh = true;
            myIntentionSubview.refresh();
        }
        if (null != followMenu) {
            followMenu.filtering = true;
            followMenu.refresh();
        }
        if (null != selectMenu){
            selectMenu.needRefresh = true;
            selectMenu.refresh();
        }
    }

    /**
     * Chooses the menu from the runtime type of the current tab; a tab of any other type shows
     * nothing.
     */
    public void showCurrentMenu() {
        if (getController() instanceof IntentionListSubview) {
            if (((IntentionListSubview) getController()).isAll()) {
                allFilterMenu.show();
            } else {
                myFilterMenu.show();
            }
        } else if (getController() instanceof  IntentionStudentList) {
            sortMenu.show();
        } else if (getController() instanceof  IntentionSelectMenu) {
            priorityMenu.show();
        }
    }

    /**
     * Unlike releaseMenus, this calls refresh without setting any flag first.
     */
    public void refreshCurrentMenu() {
        if (getController() instanceof IntentionListSubview) {
            ((IntentionListSubview) getController()).refresh();
        } else if (getController() instanceof  IntentionStudentList) {
            ((IntentionStudentList) getController()).refresh();
        } else if (getController() instanceof IntentionSelectMenu) {
            ((IntentionSelectMenu) getController()).refresh();
        }
    }


    /**
     * Only list tabs offer quick choices; a null or empty choice list opens no sheet, and any
     * other tab type is only logged.
     */
    private void showQuickChoices(final View view) {
        if (getController() instanceof IntentionListSubview) {
            final IntentionListSubview subview = (IntentionListSubview) getController();
            if (subview.getQuickChoices() == null || subview.getQuickChoices().size() == 0) {
                return;
            }

            ActionSheet.SheetMenuBuilder menuWindow = new ActionSheet.SheetMenuBuilder();
            for (int i = 0; i < subview.getQuickChoices().size(); i++) {
                final QuickChosen chosen = subview.getQuickChoices().get(i);
                // The label appends the count in parentheses when it is not empty: title A with
                // count 3 gives A(3), an empty count gives just A.
                menuWindow.addItem(chosen.title + (TextUtils.isEmpty(chosen.count) ? "" : "(" + chosen.count + ")"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen type is stored as a string on the list before reload, so the
                        // reload uses that choice.
                        subview.quickChoiceType = chosen.type.toString();
                        subview.reload();
                        ((CustomPullDownButton) v).setButtonArrowStatus(false);
                    }
                });
            }
            // Closing the sheet in any way resets the arrow on the button that opened it.
            menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ((CustomPullDownButton) view).setButtonArrowStatus(false);
                }
            });

            menuWindow.setStyle(LSSheetMenu.Style.itemStyle);
            // Height and vertical position are fixed numbers; only the height depends on whether
            // this is the all-list tab, and the horizontal offset comes from the list.
            menuWindow.setHeight(subview.isAll() ? 280 : 380);

            menuWindow.attach(getHostActivity(), view);
            menuWindow.showAt(subview.getMenuOffsetX(), 430);

            ((CustomPullDownButton) view).setButtonArrowStatus(true);

        } else {
            LSLogUtils.d("getSelectSubView 类型转换错误" + getController());
        }

    }
}
