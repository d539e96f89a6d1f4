package com.quanevan.tyty.inst.ui.group.list;

import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;

import java.util.List;

/**
 * A panel of the user's classes (a SearchClassListView inside). In batch mode a tapped class
 * goes to the selection callback; otherwise the presenter handles it (the class home, or the
 * list's select listener).
 */
public class MyClassListPanel extends BaseSubview {

    private SearchClassListView listView;

    public MyClassListPanel(BaseActivity activity) {
        super(activity);
    }

    /**
     * keyword is unused by the panel (the search button asks for one); searchButton, when given,
     * is left to the caller, which calls startSearch.
     */
    public void init(eClassType classType, GroupListPresenter presenter, String keyword, boolean showRedPoint, boolean batchSelect,
                     ColorFiltButton searchButton, SelectMyClassActivity.GroupSelectionCallback selectionCallback) {
        GroupSelectListener batchListener = !batchSelect || selectionCallback == null ? null : new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo group) {
                selectionCallback.onGroupClicked(group);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groups) {
            }
        };
        listView = new SearchClassListView(getActivity(), classType, presenter, false, null, batchListener, showRedPoint, null);
    }

    @Override
    protected void initView() {
        super.initView();
        getInflater().inflate(R.layout.subview_class_panel, getContentContainer(), true);
        listView.attachTo((ViewGroup) findViewById(R.id.class_panel_container));
    }

    public void startSearch() {
        listView.showSearchDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listView != null) {
            listView.release();
        }
    }
}
