/*
 * Lists the saved accounts so the user can switch to one, add one or delete one. The activity
 * serves as both the data source and the cell adapter for a PagedRecyclerAdapter. In normal mode
 * it adds a trailing "add account" row after the saved accounts; in delete mode that row is left
 * out and delete buttons show. Switching first loads startup data through a LoginManager and only
 * then logs in with the stored username and password. Deleting the current user logs out, while
 * deleting another account only refreshes the list. The session is cleared on create and restored
 * when the activity finishes.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AccountManager;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class SelectAccountActivity extends HeaderTopMenuActivity implements DataRequester<AccountManager.Account>, CellAdapter {
    private PagedRecyclerAdapter accountAdapter;
    private LoginManager accountHelper;
    private eShowType showType = eShowType.eNormal;

    /**
     * Called by PagedRecyclerAdapter; the casts hold because every holder comes from
     * createAccountHolder and every item from onRequesterData.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        bindAccountHolder((AccountViewHolder) holder, position, (AccountManager.Account) item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cellType) {
        return createAccountHolder(parent, cellType);
    }

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, SelectAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_account);

        accountHelper = new LoginManager(getActivity());
        accountHelper.setTargets("", "switch_account_action");
        // Clears the LoginManager session while the list is open; onActivityFinish restores it.
        LoginManager.clearSession();

        initViews();


    }


    private void initViews() {
        setHeaderTitle(g.c(R.string.title_qhzh));

        ColorFiltButton editButton = getHeader().addRightButton(R.string.button_b_ji_bian);
        editButton.setOnClickListener(v -> {
            toggleEditMode(editButton, v);
        });

        RecyclerView recyclerView = (RecyclerView) findView(R.id.user_list_view);
        // The adapter calls back into this activity for both data and cells. load() triggers
        // onRequesterData.
        accountAdapter = new PagedRecyclerAdapter<>(this, recyclerView, new LSDividerItemDecoration(0, 0, 0), 1, 1);
        accountAdapter.init(this, this, -1);
        accountAdapter.load();
    }

    private void toggleEditMode(ColorFiltButton button, View view) {
        // Flips between eNormal and eDelete. The button text names the way out of the new mode,
        // and refresh() fetches the list again so the add row appears or disappears.
        showType = showType == eShowType.eNormal ? eShowType.eDelete : eShowType.eNormal;
        String text = showType == eShowType.eNormal ? g.c(R.string.button_b_ji_bian) : g.c(R.string.button_q_xiao);
        button.setText(text);
        accountAdapter.refresh();
    }


    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<AccountManager.Account> arrayReceiver) {
        List<AccountManager.Account> userList = new ArrayList<>();
        userList.addAll(AppInitializer.accountManager.getUserList());
        if (showType == eShowType.eNormal) {
            AccountManager.Account account = new AccountManager.Account().clearName();
            userList.add(account);
        }
        arrayReceiver.receiveArray(userList, null);
    }

    public AccountViewHolder createAccountHolder(ViewGroup parent, int cellType) {
        return new AccountViewHolder(parent, cellType);
    }

    public void bindAccountHolder(AccountViewHolder viewHolder, int position, AccountManager.Account item) {
        // The placeholder row shows only the add layout; real accounts show the name, the avatar
        // and a current-user mark.
        if (item.isPlaceholder()) {
            viewHolder.addLayout.setVisibility(View.VISIBLE);
            viewHolder.accountLayout.setVisibility(View.GONE);
        } else {
            viewHolder.addLayout.setVisibility(View.GONE);
            viewHolder.accountLayout.setVisibility(View.VISIBLE);

            viewHolder.nameView.setText(item.username);
            AppInitializer.imageLoader.loadAvatar(item.nickname, viewHolder.avatarView);
            viewHolder.currentMark.setVisibility(item.isCurrentUser() ? View.VISIBLE : View.GONE);
        }


        // The placeholder only exists in normal mode, where delete buttons are hidden, so it never
        // shows a delete button.
        viewHolder.deleteButton.setVisibility(showType == eShowType.eNormal ? View.GONE : View.VISIBLE);

        // Listeners are set again on every bind because holders are recycled, so each lambda
        // captures the item for this position.
        viewHolder.addLayout.setOnClickListener(v -> {
            onAddAccountClick(v);
        });
        viewHolder.accountLayout.setOnClickListener(v -> {
            onAccountClick(item, v);
        });
        viewHolder.deleteButton.setOnClickListener(v -> {
            onDeleteClick(item, v);
        });
    }

    private void onAddAccountClick(View v) {
        openAddAccount();
    }

    private void onAccountClick(AccountManager.Account account, View v) {
        // ClickFilter throttles the taps. In normal mode, tapping the current account does
        // nothing. In delete mode, tapping a row acts just like its delete button.
        if (ClickFilter.isValidClick()) {
            if (showType == eShowType.eNormal) {
                if (!account.isCurrentUser()) {
                    requestAccountSwitch(account);
                }
            } else {
                if (account.matchesName(AppInitializer.userSession.userInfo.username)) {
                    confirmDeleteAccount(account);
                } else {
                    confirmDeleteAccountAndRefresh(account);
                }
            }
        }
    }


    private void onDeleteClick(AccountManager.Account account, View v) {
        // Deleting the signed-in account leads to logout; deleting any other account only
        // refreshes the list.
        if (account.matchesName(AppInitializer.userSession.userInfo.username)) {
            confirmDeleteAccount(account);
        } else {
            confirmDeleteAccountAndRefresh(account);
        }
    }

    private void openAddAccount(){
        // Opens the app's login screen with login_action_key set to "add_account_action".
        Intent intent = new Intent(this, AppInitializer.appHelper.loginActivityClass);
        intent.putExtra("login_action_key", "add_account_action");
        startActivity(intent);
    }

    private void requestAccountSwitch(AccountManager.Account account) {
        // Login only runs if the startup data loaded; a failed load leaves the current session as
        // it is.
        accountHelper.loadStartupData(success -> {
            switchAccount(account, success);
        });
    }

    private void switchAccount(AccountManager.Account account, boolean loadSucceed) {
        if (loadSucceed) {
            accountHelper.login(account.username, account.password);
        }
    }

    private void confirmDeleteAccount(final AccountManager.Account account) {
        ConfirmDialog confirmDlg = new ConfirmDialog(getActivity());
        confirmDlg.setMessage(String.format(g.c(R.string.description_del_user_accout), account.username));
        confirmDlg.setNegativeButton(R.string.button_q_xiao);
        confirmDlg.setPositiveButton(R.string.button_q_ding, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View btn) {
                // The account is removed before logout, so it no longer appears in the list
                // afterwards.
                AppInitializer.accountManager.delUser(account.username);
                IntentExtras.logout(getActivity());
            }
        });
        confirmDlg.show();
    }

    private void confirmDeleteAccountAndRefresh(final AccountManager.Account account) {
        ConfirmDialog confirmDlg = new ConfirmDialog(getActivity());
        confirmDlg.setMessage(String.format(g.c(R.string.description_del_user_accout), account.username));
        confirmDlg.setNegativeButton(R.string.button_q_xiao);
        confirmDlg.setPositiveButton(R.string.button_q_ding, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View btn) {
                AppInitializer.accountManager.delUser(account.username);
                accountAdapter.refresh();
            }
        });
        confirmDlg.show();
    }

    @Override
    protected void onActivityFinish() {
        // Brings back the session cleared in onCreate, whether or not a switch took place.
        LoginManager.restoreSession();
        super.onActivityFinish();
    }
}
