/*
 * Shows the titles of a class's teaching materials in a plain text list. initView inflates the
 * layout, binds an ArrayAdapter to the papers list and calls load. load asks the social praise
 * service for the group's papers of the current media type, replaces the list with their titles,
 * notifies the adapter and shows the empty text when no title came back. A response that
 * ResponseChecker rejects leaves the titles already shown in place.
 */
package com.quanevan.tyty.inst.ui.group.content;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.SubviewStock;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.user.info.userinfo.SubviewCloseListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The teaching-material tab of a class: the materials shared with the class.
 */
public class TeachingMaterialSubview extends BaseSubview {

    protected final SGroupInfo groupInfo;
    /**
     * Media filter passed to loadGroupPapers; it starts at all and is protected, so a subclass can
     * narrow it before load runs.
     */
    protected eQueryMeidaType mediaType = eQueryMeidaType.all;
    /**
     * The ArrayAdapter wraps this very list, so load changes it in place and then notifies,
     * instead of handing the adapter new data.
     */
    private final List<String> papers = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private SubviewStock stock;
    private SubviewCloseListener closeListener;
    private boolean classMode;

    public TeachingMaterialSubview(BaseActivity activity, ActivityResultHost resultHost, SGroupInfo groupInfo, boolean classMode) {
        super(activity);
        this.groupInfo = groupInfo;
        this.classMode = classMode;
    }

    /**
     * Pages opened from the tab go onto the stock; closing the tab's top page pops it.
     */
    public void attach(SubviewStock stock, SubviewCloseListener closeListener) {
        this.stock = stock;
        this.closeListener = closeListener;
    }

    public void setClassMode(boolean classMode) {
        this.classMode = classMode;
    }

    /**
     * Nothing of the tab reacts to a touch outside it.
     */
    public void onTouchDown() {
    }

    @Override
    protected void initView() {
        super.initView();
        getInflater().inflate(R.layout.subview_material_list, getContentContainer(), true);
        ListView listView = (ListView) findViewById(R.id.material_list_view);
        emptyView = (TextView) findViewById(R.id.tv_material_empty);
        emptyView.setText(g.c(R.string.description_no_material));
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, papers);
        listView.setAdapter(adapter);
        // load runs only after adapter and emptyView exist, because its callback uses both.
        load();
    }

    protected void load() {
        // A single request with the bounds 0 and 100 and no paging.
        ServiceLocator.socialPraiseService.loadGroupPapers(groupInfo.id, mediaType, 0, 100, null, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.button_teaching_material))) {
                // Clearing happens only inside the accepted branch, so a failed reply keeps the
                // previous titles.
                papers.clear();
                if (response.papers != null) {
                    for (Paper paper : response.papers) {
                        papers.add(paper.title);
                    }
                }
                adapter.notifyDataSetChanged();
                // A null papers field leaves the list empty, which shows the empty text.
                emptyView.setVisibility(papers.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
