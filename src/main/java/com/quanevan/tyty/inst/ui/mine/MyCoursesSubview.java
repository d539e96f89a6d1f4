/*
 * Shows a page with an action bar carrying the given title and a pull-to-refresh list of course
 * titles. The list is filled by one getCourses call made in initView, with a loading indicator
 * shown until the reply arrives. Each title becomes one plain text row.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The courses of a user as a list page, under the given title.
 */
public class MyCoursesSubview extends BaseSubview {
    private final String userId;
    private final String title;

    public MyCoursesSubview(BaseActivity activity, String userId, String title) {
        super(activity);
        this.userId = userId;
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    protected void initView() {
        super.initView();
        ActionBarItem actionBar = new ActionBarItem("");
        actionBar.setTitle(title);
        setActionBar(actionBar);
        // With the pull-to-refresh style, createContentView returns the refresh container; the
        // plain ListView inside it is what receives the adapter.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        ListView list = listView.getRefreshableView();
        getActivity().showLoading();
        ServiceLocator.courseApi.getCourses(null, 0, 0, "", (response, e) -> {
            getActivity().hideLoading();
            // A fresh list is built for each reply, so a failed check or null courses still
            // installs an adapter, just an empty one.
            List<String> titles = new ArrayList<>();
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_data)) && response.courses != null) {
                for (SCourseArgu course : response.courses) titles.add(course.title);
            }
            // A new adapter replaces any earlier one rather than being updated in place.
            list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        });
    }
}
