/*
 * Shows a ranking as a list of rows, each with place, name, flowers and stars. initView inflates
 * the layout, wires an adapter that reads the view's own stats list, and then calls reload, which
 * subclasses implement to fetch their ranking and hand it to showRanking. showRanking replaces the
 * list contents and refreshes the adapter.
 */
package com.quanevan.tyty.inst.ui.group.rank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.UserRankingResponse;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranking table (place, name, flowers, stars) over a UserRankingResponse; the subclass loads
 * the ranking of its scope.
 */
public abstract class RankBaseView extends BaseSubview {

    /**
     * The scope a ranking is opened from.
     */
    public enum eFrom {
        eClass, eInst
    }

    protected final eFrom from;
    /**
     * Rows in ranking order; the adapter reads this list directly, so it is changed only in
     * showRanking, just before notifying.
     */
    private final List<SUserStats> stats = new ArrayList<>();
    private BaseAdapter adapter;

    protected RankBaseView(BaseActivity activity, eFrom from) {
        super(activity);
        this.from = from;
    }

    @Override
    protected void initView() {
        super.initView();
        getInflater().inflate(R.layout.subview_rank, getContentContainer(), true);
        ListView listView = (ListView) findViewById(R.id.rank_list_view);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return stats.size();
            }

            @Override
            public Object getItem(int position) {
                return stats.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled row views are reused, and every field is set again so no value from an
                // earlier row stays.
                View view = convertView != null ? convertView : getInflater().inflate(R.layout.item_rank, parent, false);
                // Place is the 1-based position, so the first row shows 1; a stat with no user
                // shows an empty name.
                SUserStats stat = stats.get(position);
                ((TextView) view.findViewById(R.id.tv_rank_position)).setText(String.valueOf(position + 1));
                ((TextView) view.findViewById(R.id.tv_rank_name)).setText(stat.user == null ? "" : UserNameFormatter.format(stat.user));
                ((TextView) view.findViewById(R.id.tv_rank_flower)).setText(String.valueOf(stat.flower));
                ((TextView) view.findViewById(R.id.tv_rank_star)).setText(String.valueOf(stat.star));
                return view;
            }
        };
        listView.setAdapter(adapter);
        // reload runs only after the adapter exists, so a ranking that arrives quickly still has
        // an adapter to notify.
        reload();
    }

    public abstract void reload();

    protected void showRanking(UserRankingResponse response) {
        stats.clear();
        if (response != null && response.userStats != null) {
            stats.addAll(response.userStats);
        }
        // When called before initView, the data is kept and the adapter shows it once made; a null
        // response or one without userStats empties the table.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
