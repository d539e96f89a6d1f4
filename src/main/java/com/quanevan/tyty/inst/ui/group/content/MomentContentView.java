/*
 * Shows one target's moments in a list and lets the subclass or caller publish new ones. initView
 * inflates the list layout, builds an adapter over the moments field and calls refresh, which
 * loads the first 50 moments and replaces the list on success. publish opens the editor for an
 * institution or for a group, depending on targetType, and reloads the feed when the editor
 * returns a result.
 */
package com.quanevan.tyty.inst.ui.group.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.community.model.SMoment;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.group.PublishContentActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The moments of a class or of the institution, newest first; createMoment opens the editor
 * and the feed reloads when something was published.
 */
public class MomentContentView extends BaseSubview {

    /**
     * Only this many moments are ever loaded; refresh always asks from offset 0 and there is no
     * further paging.
     */
    private static final int PAGE_SIZE = 50;

    protected final String targetId;
    protected final eMomentType momentType;
    protected final eTargetType targetType;
    /**
     * Read directly by the adapter; refresh clears and refills it only after a successful
     * response.
     */
    private final List<SMoment> moments = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView emptyView;

    public MomentContentView(BaseActivity activity, String targetId, eMomentType momentType, eTargetType targetType) {
        super(activity);
        this.targetId = targetId;
        this.momentType = momentType;
        this.targetType = targetType;
    }

    @Override
    protected void initView() {
        super.initView();
        getInflater().inflate(R.layout.subview_moment_list, getContentContainer(), true);
        ListView listView = (ListView) findViewById(R.id.moment_list_view);
        emptyView = (TextView) findViewById(R.id.tv_moment_empty);
        emptyView.setText(g.c(R.string.description_no_moment));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return moments.size();
            }

            @Override
            public Object getItem(int position) {
                return moments.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when given one; every text is set on each call, so a
                // reused row never keeps the previous moment's texts.
                View view = convertView != null ? convertView : getInflater().inflate(R.layout.item_moment, parent, false);
                SMoment moment = moments.get(position);
                ((TextView) view.findViewById(R.id.tv_moment_author)).setText(moment.author == null ? "" : UserNameFormatter.format(moment.author));
                ((TextView) view.findViewById(R.id.tv_moment_time)).setText(moment.createTime);
                ((TextView) view.findViewById(R.id.tv_moment_title)).setText(moment.title);
                ((TextView) view.findViewById(R.id.tv_moment_content)).setText(moment.content);
                return view;
            }
        };
        listView.setAdapter(adapter);
        // Runs after the adapter exists, so the first response can update the list.
        refresh();
    }

    public void refresh() {
        ServiceLocator.communityService.getMoments(targetId, targetType, momentType, 0, PAGE_SIZE, (response, e) -> {
            // On failure the previous moments stay on screen.
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.button_class_moment))) {
                moments.clear();
                // A null moment list counts as empty, which shows the empty view.
                if (response.moments != null) {
                    moments.addAll(response.moments);
                }
                // If refresh finishes before initView has built the adapter, the data is stored
                // but nothing is updated on screen.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(moments.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Opens the editor for this feed's kind of moment.
     */
    public void createMoment() {
        publish(momentType);
    }

    protected void publish(eMomentType type) {
        // Institution moments need no target id; group moments pass targetId. The two launch
        // methods take their arguments in different orders.
        if (targetType == eTargetType.institution) {
            // The result callback ignores the result code, so the feed reloads whenever the editor
            // returns.
            PublishContentActivity.launchForInst(getActivity().getResultHost(), (resultCode, data) -> refresh(), targetType, type);
        } else {
            PublishContentActivity.launchForGroup(getActivity().getResultHost(), targetId, targetType, type, (resultCode, data) -> refresh());
        }
    }
}
