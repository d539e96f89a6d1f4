/*
 * Shows works as text rows, one per share, loaded from the share service and opened in the record
 * screen on tap. onCreateView builds the list and calls reload; reload asks request for the first
 * PAGE_SIZE works and, on the UI thread, replaces shares and redraws the rows. shares and the
 * adapter rows stay in the same order, so a tapped position indexes straight into shares.
 * Subclasses change only request, and the title and optional right button may be set before or
 * after the view exists.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A list of works: of a class (group scope), of the whole school (all) or of friends. A tap opens
 * the work. Subclasses list other works by overriding request.
 */
public class RecordListFragment extends BaseSubview {
    /**
     * reload always asks for the range 0 to 50; no later page is requested.
     */
    protected static final int PAGE_SIZE = 50;

    /**
     * Makes the list of a group (or of the campus), seen from a subject switch when there is one.
     */
    public static class Builder {
        private final BaseActivity activity;
        private final String groupId;
        private final SwitchSubjectControl subjectSwitch;

        public Builder(BaseActivity activity) {
            this(activity, null, null);
        }

        public Builder(BaseActivity activity, String groupId) {
            this(activity, groupId, null);
        }

        public Builder(BaseActivity activity, String groupId, SwitchSubjectControl subjectSwitch) {
            this.activity = activity;
            this.groupId = groupId;
            this.subjectSwitch = subjectSwitch;
        }

        /**
         * Each call makes a new list with this builder's group and subject switch, so one builder
         * can give lists of several scopes.
         */
        public RecordListFragment scope(eCrowdScope scope) {
            return new RecordListFragment(activity, groupId, scope, subjectSwitch);
        }
    }

    protected final String groupId;
    protected final eCrowdScope scope;
    protected final SwitchSubjectControl subjectSwitch;
    /**
     * Kept in the same order as the adapter rows, since the item click uses the row position as an
     * index here.
     */
    protected final List<SShare> shares = new ArrayList<>();
    private String title;
    private View.OnClickListener rightClickListener;
    private TextView titleView;
    private View rightButton;
    private ArrayAdapter<String> adapter;

    public RecordListFragment(BaseActivity activity, String groupId, eCrowdScope scope, SwitchSubjectControl subjectSwitch) {
        super(activity);
        this.groupId = groupId;
        this.scope = scope;
        this.subjectSwitch = subjectSwitch;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.subview_record_list, parent, false);
        titleView = root.findViewById(R.id.record_list_title);
        rightButton = root.findViewById(R.id.record_list_right);
        ListView listView = root.findViewById(R.id.record_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // When the record screen ends with result OK, the list reloads so a deleted or changed
        // work shows at once.
        listView.setOnItemClickListener((p, v, position, id) -> ProductionDetailHelper.open(getActivity(), shares.get(position), changed -> {
            if (changed) reload();
        }));
        // setTitle is often called from a subclass constructor, before titleView exists, and is
        // skipped then; this call shows it once the views are made.
        applyTitle();
        reload();
        return root;
    }

    /**
     * The page lays out its own list: none of the base page's header and list.
     */
    @Override
    protected void initLayout() {
    }

    @Override
    protected void initContent() {
    }

    public void setTitle(String title) {
        this.title = title;
        applyTitle();
    }

    public String getTitle() {
        return title;
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        applyTitle();
    }

    private void applyTitle() {
        // Before onCreateView the views are null, so title and listener are only stored until the
        // call in onCreateView.
        if (titleView == null) return;
        titleView.setText(title);
        // The right button shows only while a listener is set; setting null hides it again.
        rightButton.setVisibility(rightClickListener != null ? View.VISIBLE : View.GONE);
        rightButton.setOnClickListener(rightClickListener);
    }

    public List<SShare> getShares() {
        return shares;
    }

    /**
     * Loads the works afresh.
     */
    public void reload() {
        // The callback may arrive off the UI thread, so shares and the list are touched only
        // inside runOnUiThread.
        request(0, PAGE_SIZE, (response, e) -> runOnUiThread(() -> {
            // On a failed check shares and rows keep their old contents; a successful response
            // with null shares empties the list.
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_product))) {
                shares.clear();
                if (response.shares != null) {
                    shares.addAll(response.shares);
                }
                showShares();
            }
        }));
    }

    private void showShares() {
        // Without the view there is no adapter yet; the loaded works stay in shares.
        if (adapter == null) return;
        adapter.clear();
        for (SShare share : shares) {
            // A share without a user gets an empty author: title "Song" with no user gives the row
            // "Song  ".
            String author = share.user != null ? share.user.getShowName() : "";
            adapter.add(share.title + "  " + author);
        }
        adapter.notifyDataSetChanged();
    }

    protected void request(int start, int end, ServiceCallback<SharesResponse> callback) {
        // The base query asks for the works of groupId in the given crowd scope for this month;
        // groupId is null when the Builder was given none.
        ServiceLocator.shareService.getGroupShares(eQueryMeidaType.all, scope, eTimeScope.all, groupId,
                DateUtils.thisMonth(), start, end, callback);
    }

    @Override
    public void release() {
        shares.clear();
        super.release();
    }
}
