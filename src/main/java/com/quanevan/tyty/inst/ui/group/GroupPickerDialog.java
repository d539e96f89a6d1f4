/*
 * Shows a multiple-choice list of group titles loaded on create. On confirm it collects the groups
 * whose rows are checked, dismisses the dialog and passes them to the listener. An administrator's
 * list comes from listAllGroups and anyone else's from listMyGroups, both called with the
 * arguments 0 and 100. The groups list and the adapter's titles share positions, which lets each
 * checked position map back to its group.
 */
package com.quanevan.tyty.inst.ui.group;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Picks several classes (the user's own, or all of them for an administrator) in a check list;
 * confirm hands the checked classes to the listener.
 */
public class GroupPickerDialog extends BaseDialog2 {

    public interface GroupSelectListener {
        void onGroupsSelected(ArrayList<SGroupInfo> groups);
    }

    private final String title;
    private final GroupSelectListener listener;
    private final List<SGroupInfo> groups = new ArrayList<>();
    private ListView listView;

    public GroupPickerDialog(BaseActivity activity, String title, GroupSelectListener listener) {
        super(activity);
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(title);
        listView = (ListView) setContentLayout(R.layout.dialog_group_picker).findViewById(R.id.group_picker_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Cancel only dismisses; the listener is not called.
        setLeftButton(g.c(R.string.button_q_xiao), v -> dismiss());
        setRightButton(g.c(R.string.button_q_ding), v -> {
            ArrayList<SGroupInfo> checked = new ArrayList<>();
            SparseBooleanArray positions = listView.getCheckedItemPositions();
            // Positions are read against the groups list, so if nothing has loaded yet the
            // listener gets an empty list.
            for (int i = 0; i < groups.size(); i++) {
                if (positions != null && positions.get(i)) {
                    checked.add(groups.get(i));
                }
            }
            dismiss();
            listener.onGroupsSelected(checked);
        });
        loadGroups();
    }

    private void loadGroups() {
        ServiceCallback<GroupsResponse> callback = (response, e) -> {
            // A failed check or a null group list leaves the shown list as it was; a good answer
            // replaces both the groups and the adapter.
            if (ResponseChecker.check(getContext(), response, e, g.c(R.string.message_tst_get_classes)) && response.groups != null) {
                groups.clear();
                groups.addAll(response.groups);
                List<String> titles = new ArrayList<>();
                for (SGroupInfo group : groups) {
                    titles.add(group.title);
                }
                listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, titles));
            }
        };
        if (AppInitializer.userSession.isAdmin()) {
            ServiceLocator.groupService.listAllGroups(0, 100, null, null, callback);
        } else {
            ServiceLocator.groupService.listMyGroups(0, 100, null, null, callback);
        }
    }
}
