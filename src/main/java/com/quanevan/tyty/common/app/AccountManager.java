/*
 * Keeps the remembered login accounts (username, password, nickname) as one Gson JSON string under
 * a single ConfigStore key. The list is loaded in the constructor, and the whole string is
 * rewritten after each change. A new or re-added account goes to the front, so the list reads most
 * recent first. showSheetMenuBelowInputUsernameEditText lists the accounts in a popup under the
 * username field. Picking one passes its name and password to the listener, and deleting one
 * updates the stored list and the arrow's visibility.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.config.ConfigBase;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.base.CellAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地账号管理器，登陆的时候管理记住账号
 */

public class AccountManager extends ConfigBase {
    /**
     * This is never null after loadList runs in the constructor, and it is ordered most recently
     * added first.
     */
    private List<Account> userList;
    private final String USER_LIST_KEY = "userList";
    private String Tag = getClass().getSimpleName();

    public AccountManager(Context context) {
        super(context);
        loadList();
    }

    private void loadList() {
        String listString = ConfigStore.getString(mContext, Name(), USER_LIST_KEY);
        // Gson returns null for a missing or empty string, and that null is replaced by an empty
        // list below.
        userList = new com.google.gson.Gson().fromJson(listString, new com.google.gson.reflect.TypeToken<List<Account>>() {
        }.getType());
        if (userList == null) {
            userList = new ArrayList<>();
        }
        LSLogUtils.d(userList);
    }

    private void saveList() {
        String listString = new com.google.gson.Gson().toJson(userList);
        ConfigStore.putString(mContext, Name(), USER_LIST_KEY, listString);
    }

    /**
     * Any entry with the same name is removed first, so each name appears once; for example, [b,
     * a] with addUser(a) becomes [a, b]. The method always returns true.
     */
    public boolean addUser(String userName, String password, String nickname) {
        Account user = new Account(userName, password, nickname);
        Account oldAccount = getUser(userName);
        if (oldAccount != null) {
            if (user.matchesName(oldAccount.username)) {
                delUser(userName);
            }
        }
        userList.add(0, user);
        saveList();
        return true;
    }

    public boolean delUser(String userName) {
        boolean isDelete = false;
        if (userList != null) {
            // For an unknown name getUser returns null, and remove finds no null entry, so false
            // comes back and nothing is saved.
            isDelete = userList.remove(getUser(userName));
            if (isDelete) {
                saveList();
            }
        }
        return isDelete;
    }

    /**
     * This is a linear scan that returns the first account whose username matches and logs a
     * message when none does.
     */
    public Account getUser(String userName) {
        if (userList != null) {
            for (Account user : userList
            ) {
                if (TextUtils.equals(user.username, userName)) {
                    return user;
                }
            }
        }
        LSLogUtils.d(Tag, "账号管理：用户不存在");
        return null;
    }

    /**
     * An empty pwd or nickName keeps the stored value, and an unknown user changes and saves
     * nothing.
     */
    public void updateUser(String userName, String pwd, String nickName) {
        Account oldAccount = getUser(userName);
        if (oldAccount != null) {
            if (!TextUtils.isEmpty(pwd)) {
                oldAccount.password = pwd;
            }
            if (!TextUtils.isEmpty(nickName)) {
                oldAccount.nickname = nickName;
            }
            saveList();
        }
    }

    /**
     * This returns the live list, so callers that modify it directly skip saveList.
     */
    public List<Account> getUserList() {
        return userList;
    }

    public void clearAll() {
        if (userList != null) {
            userList.clear();
            saveList();
        }
    }

    public interface OnUserSelectListener {
        void onUserSelected(String username, String password);
    }

    public static class Account {
        public String username, password, nickname;

        public Account() {

        }

        public Account(String username, String password, String nickname) {
            this.username = username;
            this.password = password;
            this.nickname = nickname;
        }

        public boolean matchesName(String otherName) {
            return TextUtils.equals(otherName, username);
        }

        /**
         * This is the marker username written by clearName and tested by isPlaceholder.
         */
        final public String PLACEHOLDER = "_null_Date_";

        public boolean isPlaceholder() {
            return TextUtils.equals(username, PLACEHOLDER);
        }

        /**
         * The username is overwritten in place, and the same object is returned for chaining.
         */
        public Account clearName() {
            username = PLACEHOLDER;
            return this;
        }

        /**
         * This compares against AppInitializer.userSession.user, so a session with a user must
         * exist when it is called.
         */
        public boolean isCurrentUser() {
            LSLogUtils.d("name " + username + "   currentName " + AppInitializer.userSession.user.username);
            return TextUtils.equals(username, AppInitializer.userSession.user.username);
        }
    }

    public void showSheetMenuBelowInputUsernameEditText(BaseActivity activity, final View arrowView, View usernameEditText, OnUserSelectListener listener) {
        // The arrow stays flipped while the popup is open and is reset to 0 by the dismiss
        // listener.
        arrowView.setRotation(180);
        final PopupWindow popupWindow = new PopupWindow(activity);
        View popView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_login_history_users, null, false);
        RecyclerView rv = (RecyclerView) popView.findViewById(R.id.rv_history_users);
        List<Account> users = getUserList();
        final PagedRecyclerAdapter<Account, UserViewHolder> adapter = new PagedRecyclerAdapter<Account, UserViewHolder>(activity, rv, null, 0, 1);
        adapter.init(new DataRequester() {
            @Override
            public void onRequesterData(int from, int to, ArrayReceiver receiver) {
                // The requested range is ignored and the whole users list is returned. That list
                // is the same one delUser edits, so adapter.refresh after a delete shows the
                // shorter list.
                receiver.receiveArray(users, null);
            }
        }, new CellAdapter<Account, UserViewHolder>() {
            @Override
            public UserViewHolder createCell(ViewGroup parent, int viewType) {
                return new UserViewHolder(parent, viewType);
            }

            @Override
            public void bindCell(UserViewHolder holder, final int position, final Account account) {
                holder.nameView.setText(account.username);

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delUser(account.username);
                        adapter.refresh();
                        // The arrow is hidden once no remembered accounts remain.
                        if (getUserList().size() > 0) {
                            arrowView.setVisibility(View.VISIBLE);
                        } else {
                            arrowView.setVisibility(View.GONE);
                        }
                    }
                });

                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // listener must be non-null here; the stored password is passed back
                        // together with the name, and the popup then closes.
                        listener.onUserSelected(account.username, account.password);
                        popupWindow.dismiss();
                    }
                });
            }
        }, -1);

        adapter.refresh();

        popupWindow.setContentView(popView);
        // The popup takes the username field's width, so that field must already be laid out or
        // the width will be 0.
        popupWindow.setWidth(usernameEditText.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(solid.ren.skinlibrary.b.g.a(R.color.transparent)));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setRotation(0);
            }
        });

        popupWindow.showAsDropDown(usernameEditText);
    }


    /**
     * This is a non-static inner holder for the history cell, holding the name text and the delete
     * icon.
     */
    class UserViewHolder extends ViewHolderBase {
        public final TextView nameView;
        public final ColorFiltImageView deleteButton;

        public UserViewHolder(ViewGroup parent, int viewType) {
            super(R.layout.cell_history_users, parent, viewType);
            this.nameView = (TextView) findView(R.id.tv_username);
            this.deleteButton = (ColorFiltImageView) findView(R.id.iv_user_delete);
        }
    }
}
