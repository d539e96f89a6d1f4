/*
 * Keeps the members of one group in a grid and handles taps on them. reload asks socialService for
 * the group's users of the given query type and refills the list. The adapter draws each user with
 * a name, a photo and a mark chosen by the current mode. Taps go through onMemberClick, which
 * either removes a member after a confirm dialog or toggles the member in the selection. changed
 * records a removal, which the screen reads through hasChanges, and release clears the activity,
 * after which answers that arrive are dropped.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The member grid of the older group info screen. In delete mode a tapped member (not oneself)
 * is removed from the group after a confirm; in add mode (when checkable) taps select members,
 * and the selection listener hears whether any is selected.
 */
public class GroupMemberManager {

    /**
     * Must be true for taps in add mode to select; when false, add mode still draws the marks but
     * taps do nothing.
     */
    public boolean checkable;
    public eGridMode mode = eGridMode.normal;

    private BaseActivity activity;
    private final SGroupInfo groupInfo;
    private final eGroupQueryType queryType;
    private final List<SUser> members = new ArrayList<>();
    /**
     * Membership is tested with contains, so a second tap on the same user removes the user
     * instead of adding a duplicate.
     */
    private final List<SUser> selected = new ArrayList<>();
    private BoolCallback selectionListener;
    private boolean changed;
    private BaseAdapter adapter;

    public GroupMemberManager(BaseActivity activity, PullToRefreshGridView gridView, SGroupInfo groupInfo, eGroupQueryType queryType, boolean isClass) {
        this.activity = activity;
        this.groupInfo = groupInfo;
        this.queryType = queryType;
        GridView grid = gridView.getRefreshableView();
        adapter = new MemberAdapter();
        grid.setAdapter(adapter);
        // The tap looks up the user by position in members, which is also the adapter's data.
        grid.setOnItemClickListener((parent, view, position, id) -> onMemberClick(members.get(position)));
    }

    public void setOnSelectionChanged(BoolCallback listener) {
        this.selectionListener = listener;
    }

    /**
     * Leaving add mode drops the selection without telling the listener; clearSelection is the
     * call that also notifies it.
     */
    public void setMode(eGridMode mode, boolean reload) {
        this.mode = mode;
        if (mode != eGridMode.add) {
            selected.clear();
        }
        adapter.notifyDataSetChanged();
        if (reload) {
            reload();
        }
    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
     */
    public List<SUser> getSelectedUsers() {
        return selected;
    }

    public void clearSelection() {
        selected.clear();
        adapter.notifyDataSetChanged();
        notifySelection();
    }

    /**
     * Leaves the selection: the grid goes back to normal and the listener hears the empty
     * selection.
     */
    public void exitSelection() {
        mode = eGridMode.normal;
        clearSelection();
    }

    public boolean hasChanges() {
        return changed;
    }

    public void reload() {
        // One request is made; the grid shows whatever that single answer returns, within the
        // bounds 0 and 200 passed here.
        ServiceLocator.socialService.queryGroupUsers(groupInfo.id, queryType, eQueryActiveType.all, null, false, null, null, 0, 200, (response, e) -> {
            // Once release has run, activity is null and the answer is ignored; a null user list
            // empties the grid.
            if (activity != null && ResponseChecker.check(activity, response, e, g.c(R.string.description_hqcy))) {
                members.clear();
                if (response.users != null) {
                    members.addAll(response.users);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onMemberClick(SUser user) {
        if (mode == eGridMode.delete) {
            // The current user can never be removed, so tapping oneself in delete mode does
            // nothing; the adapter skips the delete mark on the same check.
            if (!AppInitializer.userSession.isCurrentUser(user)) {
                confirmRemove(user);
            }
        } else if (mode == eGridMode.add && checkable) {
            if (selected.contains(user)) {
                selected.remove(user);
            } else {
                selected.add(user);
            }
            adapter.notifyDataSetChanged();
            notifySelection();
        }
    }

    private void notifySelection() {
        if (selectionListener != null) {
            selectionListener.onResult(!selected.isEmpty());
        }
    }

    private void confirmRemove(SUser user) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(g.c(R.string.title_t_shi));
        dialog.setMessage(String.format(g.c(R.string.message_dia_remove_member_enq_s), UserNameFormatter.format(user)));
        dialog.setNegativeButton(g.c(R.string.button_q_xiao), null);
        // The removal is sent only on confirm; success marks the group as changed and reloads so
        // the grid shows the shorter list.
        dialog.setConfirmButton(R.string.button_q_ding, v -> ServiceLocator.socialNoteService.removeGroupMember(groupInfo.id, user.userId, null, (result, e) -> {
            if (activity != null && ResponseChecker.check(activity, result, e, g.c(R.string.button_sccy))) {
                changed = true;
                reload();
            }
        }));
        dialog.show();
    }

    public void release() {
        activity = null;
    }

    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views come back with the last row's mark, so each branch below sets the
            // mark's visibility.
            View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_group_member, parent, false);
            SUser user = members.get(position);
            ((TextView) view.findViewById(R.id.tv_member_name)).setText(UserNameFormatter.format(user));
            AppInitializer.imageLoader.loadImage(user.photourl, (ImageView) view.findViewById(R.id.iv_member_avatar));
            ImageView mark = (ImageView) view.findViewById(R.id.iv_member_mark);
            // In delete mode other users get the delete mark; in add mode each user gets the
            // selected or unselected mark; in normal mode, and on one's own row in delete mode,
            // the mark is hidden.
            if (mode == eGridMode.delete && !AppInitializer.userSession.isCurrentUser(user)) {
                mark.setVisibility(View.VISIBLE);
                mark.setImageResource(R.drawable.ls_icon_delete_mark);
            } else if (mode == eGridMode.add) {
                mark.setVisibility(View.VISIBLE);
                mark.setImageResource(selected.contains(user) ? R.drawable.ls_icon_chooseuser_selected : R.drawable.ls_icon_chooseuser);
            } else {
                mark.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
