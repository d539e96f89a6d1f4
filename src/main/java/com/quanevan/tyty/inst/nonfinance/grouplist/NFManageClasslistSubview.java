/*
 * Adds three header-driven modes to the class grid: search, index renumbering and sync. With an
 * allot user set, it is also the grid's selection source. The user's current classes load into two
 * maps keyed by class id, and taps toggle entries in ticked. Each change tells the clickable
 * listener whether ticked now differs from initial. confirm turns that difference into add and
 * remove calls that all start together. It sets result 161 and closes the page only when every
 * call succeeds.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.group.ClickableListener;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A class grid for those who manage classes (non-finance edition): search with the header's
 * search button, renumber the classes with the sort button, sync the campus data, and, with an
 * allot user, tick the classes the user belongs to and confirm them.
 */
public class NFManageClasslistSubview extends NFGrouplistSubview implements NFSelectMyClassActivity.SelectedGroupSource {

    private final ClickableListener clickableListener;
    private ColorFiltButton sortButton;
    private View.OnClickListener syncListener;
    private SUser allotUser;
    /** Classes ticked for the allot user, and those the user was in when the page opened. */
    private final LinkedHashMap<String, SGroupInfo> ticked = new LinkedHashMap<>();
    private final LinkedHashMap<String, SGroupInfo> initial = new LinkedHashMap<>();

    public NFManageClasslistSubview(BaseActivity activity, eClassType classType, GroupListController controller,
                                    ColorFiltButton searchButton, GroupSelectListener selectListener,
                                    boolean showRedPoint, ClickableListener clickableListener) {
        super(activity);
        this.clickableListener = clickableListener;
        // Passing this as the last argument lets the grid read and toggle ticked classes through
        // getSelectedGroups and toggle.
        configure(classType, controller, selectListener, showRedPoint, false, searchButton, this);
        if (searchButton != null) {
            searchButton.setOnClickListener(v -> toggleSearch());
        }
    }

    @Override
    protected void initView() {
        super.initView();
        TextView syncText = findView(R.id.class_list_sync);
        if (syncText != null) {
            syncText.setVisibility(syncListener != null ? View.VISIBLE : View.GONE);
            // The listener is read at click time, so one set later through setOnSyncClickListener
            // works without rebinding.
            syncText.setOnClickListener(v -> {
                if (syncListener != null) syncListener.onClick(v);
            });
        }
    }

    /** The header button that turns the renumbering mode on and off (tap a class to renumber it). */
    public void setSortButton(ColorFiltButton button) {
        this.sortButton = button;
        if (button == null) return;
        button.setOnClickListener(v -> {
            // The mode is read back and inverted on each tap, so the button alternates, and one of
            // two string resources is picked from the new state.
            boolean on = !isIndexLabelMode();
            setIndexLabelMode(on);
            g.a(button, on ? R.string.button_w_cheng : R.string.button_p_xu);
        });
    }

    public ColorFiltButton getSortButton() {
        return sortButton;
    }

    public void setOnSyncClickListener(View.OnClickListener listener) {
        this.syncListener = listener;
        // The sync view may not exist yet; initView applies the same visibility rule once it does.
        TextView syncText = findView(R.id.class_list_sync);
        if (syncText != null) {
            syncText.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        }
    }

    /** Allot mode: the classes of user are ticked; confirm() puts the user in the ticked ones. */
    public void setAllotUser(SUser user) {
        this.allotUser = user;
        // Send marks show only while an allot user is set. Setting null hides them but leaves both
        // maps as they were.
        setSendIconShown(user != null);
        if (user == null) return;
        ServiceLocator.socialNoteService.getUserGroups(user.userId, 0, 200, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e) && response.groups != null) {
                for (SGroupInfo group : response.groups) {
                    // Both maps start with the same ids, so selectionChanged is false until a tap,
                    // and the listener hears that at once.
                    initial.put(group.id, group);
                    ticked.put(group.id, group);
                }
                notifyDataChanged();
                reportSelection();
            }
        });
    }

    @Override
    public List<SGroupInfo> getSelectedGroups() {
        return new ArrayList<>(ticked.values());
    }

    @Override
    public void toggle(SGroupInfo group) {
        // remove returns null when the id was absent, so one call both unticks and detects the add
        // case.
        if (ticked.remove(group.id) == null) {
            ticked.put(group.id, group);
        }
        reportSelection();
    }

    private boolean selectionChanged() {
        // Only ids are compared, so ticking a class and then unticking it again counts as no
        // change.
        return !ticked.keySet().equals(initial.keySet());
    }

    private void reportSelection() {
        if (clickableListener != null) {
            clickableListener.onSelectionChanged(selectionChanged());
        }
    }

    /** Puts the allot user in the newly ticked classes and takes them out of the unticked ones. */
    public void confirm() {
        if (allotUser == null || !selectionChanged()) return;
        List<Runnable> steps = new ArrayList<>();
        final boolean[] failed = {false};
        final int[] left = {0};
        // Each server reply calls done. The last one hides the loading view and, if none failed,
        // makes initial equal ticked and closes the page. On a failure the page stays open and
        // both maps keep their values.
        Runnable done = () -> {
            if (--left[0] > 0) return;
            hideLoading();
            if (!failed[0]) {
                initial.clear();
                initial.putAll(ticked);
                reportSelection();
                getActivity().setResult(161);
                getActivity().finish();
            }
        };
        // Ids in ticked but not in initial become add calls, and the reverse become remove calls.
        // For example, initial {A,B} and ticked {B,C} gives add C and remove A.
        for (SGroupInfo group : ticked.values()) {
            if (!initial.containsKey(group.id)) {
                steps.add(() -> ServiceLocator.socialNoteService.addMember(group.id, allotUser.userId, (r, e) -> {
                    if (!ResponseChecker.check(getActivity(), r, e)) failed[0] = true;
                    done.run();
                }));
            }
        }
        for (SGroupInfo group : initial.values()) {
            if (!ticked.containsKey(group.id)) {
                steps.add(() -> ServiceLocator.socialNoteService.removeGroupMember(group.id, allotUser.userId, "", (r, e) -> {
                    if (!ResponseChecker.check(getActivity(), r, e)) failed[0] = true;
                    done.run();
                }));
            }
        }
        // The count is set before any step runs, so a reply that arrives during the loop cannot
        // bring left to zero early. Because the id sets differ, there is at least one step.
        left[0] = steps.size();
        showLoading();
        for (Runnable step : steps) step.run();
    }
}
