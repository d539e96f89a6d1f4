/*
 * Gives subclasses a list screen with an optional search button. onCreateView inflates the base
 * layout, wraps it in a RightBaseLayout, and then calls initContent. For that reason, the margin,
 * offset, listener and container methods work only from initContent onward. createContent builds
 * the list view and wires the search button to switch between two states. When no search is
 * active, it asks for a keyword in a dialog. When a search is active, it clears the keyword.
 * Either way, searchKeyword is updated and onSearchChanged is called, so subclasses reload their
 * data there.
 */
package com.quanevan.tyty.inst.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.SearchButton;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * 带有检索设置界面的基础类
 * 
 */
public class RightBaseFragment extends com.quanevan.common.UI.TabFragment {

    protected String searchKeyword = null;
    protected SearchButton searchButton;
    protected ColorFiltButton colorFilterButton;
    private RightBaseLayout contentLayout;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        beforeCreateView();

        rootView = inflater.inflate(R.layout.fragment_right_base, container, false);
        // contentLayout must exist before initContent runs, because subclasses call the setters
        // from that hook.
        contentLayout = new RightBaseLayout(getHostActivity(), rootView);

        initContent(savedInstanceState);
        return rootView;
    }


    /**
     * 为子类暴露的接口, 在 onCreateView 中调用
     */
    public void initContent(Bundle savedInstanceState) {
    }

    /**
     * 为子类暴露的接口
     */
    public void applyDefaultMargins() {
        // Margins are given in left, top, right, bottom order: 11 on the sides and bottom, and
        // none on top.
        setContentMargins(11, 0, 11, 11);
    }

    /**
     * 为子类暴露的接口
     */
    public void setContentMargins(int left, int top, int right, int bottom) {

        // contentLayout is null until onCreateView runs, so a call before that fails.
        contentLayout.setMargins(left, top, right, bottom);
    }


    /**
     * 为子类暴露的接口
     */
    public void setContentOffset(int offset) {
        contentLayout.setOffset(offset);
    }

    /**
     * 为子类暴露的接口
     */
    public void setLayoutListener(LayoutListener listener) {

        contentLayout.setLayoutListener(listener);
    }


    @Override
    public void onTabVisibilityChanged(boolean visible) {
    }

    public void onSearchChanged() {

    }

    /**
     * 为子类暴露的接口
     */
    public ViewGroup getTopContainer() {

        return contentLayout.getTopContainer();
    }

    /**
     * 为子类暴露的接口
     */
    public ViewGroup getBottomContainer() {
        return contentLayout.getBottomContainer();
    }

    /**
     * 为子类暴露的接口
     */
    public PullToRefreshAdapterViewBase createContent(iRightBaseViewListener.eContentStyle style) {

        // The buttons are fetched only after the content is created. searchButton is wired only
        // when it is not null. colorFilterButton is stored as returned.
        PullToRefreshAdapterViewBase dataContent = contentLayout.createContent(style);
        colorFilterButton = contentLayout.getColorFilterButton();
        searchButton = contentLayout.getSearchButton();
        // 初始化搜索按钮的listener
        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The searched flag picks the action. If not searched, accepting the dialog
                    // marks the button as searched and stores the typed keyword. If searched, the
                    // search is cancelled and the keyword is reset to null.
                    if (!searchButton.searched) {
                        new InputDialog(getHostActivity(), "", g.c(R.string.description_qsrkbmc), new InputDialog.OnAcceptListener() {
                            @Override
                            public void OnAcceptClick(String newText) {
                                searchButton.setIsSearched();
                                // 检索内容变更, 重新设置检索内容, 进行检索工作
                                searchKeyword = newText;
                                onSearchChanged();
                            }
                        }).show();
                    } else {
                        // 停止搜索, 刷新界面
                        searchButton.setCancellSearch();
                        searchKeyword = null;
                        onSearchChanged();
                    }
                }
            });
        }

        return dataContent;
    }

    /**
     * Uses the fragment's view once getView returns one. Before that, it searches rootView, which
     * exists only after onCreateView.
     */
    public View findChildView(int resID) {
        if (getView() != null) {
            return getView().findViewById(resID);
        }
        return rootView.findViewById(resID);
    }

}
