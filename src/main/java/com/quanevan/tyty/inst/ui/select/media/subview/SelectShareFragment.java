/*
 * Shows shares in a pull-to-refresh grid paged by PullToRefreshPager, which asks the data
 * requester for each page and builds cells through this fragment as its ItemViewFactory. Taps and
 * long presses go to the select listener, and its answer reaches onShareAnswered. Accepted shares
 * are reported to selectCallback, and in multi-select mode they are also toggled in the checked
 * set that bindItemView reads to draw each cell. The listener, requester and autoLoad must be set
 * before onCreateView runs onInit.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.SelectCallback;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoShareCell;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectShareListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Shares in a paged grid to pick from: a tap (or a hold) asks the select listener; a share it
 * accepts is reported to selectCallback, checked, or unchecked again in multi-select mode.
 */
public class SelectShareFragment extends Fragment implements ItemViewFactory<SShare> {
    private static final int PAGE_SIZE = 20;

    public GridView gridView;
    public SelectCallback selectCallback;
    protected boolean autoLoad;
    protected PullToRefreshPager<SShare, GridView> listController;

    private PullToRefreshGridView refreshView;
    private SelectShareListener selectListener;
    private DataRequester<SShare> dataRequester;
    /**
     * Membership follows SShare's equals and hashCode; the set is filled only in multi-select mode
     * and cleared by reload.
     */
    private final Set<SShare> checked = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_share, container, false);
        refreshView = view.findViewById(R.id.select_share_grid);
        gridView = refreshView.getRefreshableView();
        onInit(savedInstanceState);
        return view;
    }

    /**
     * Builds the list; subclasses set the listener, the requester and autoLoad before calling it.
     */
    public void onInit(Bundle savedInstanceState) {
        // The requester field is read at each page request, so it can be replaced after onInit.
        listController = new PullToRefreshPager<>(getActivity(), (start, count, receiver) -> {
            if (dataRequester != null) {
                dataRequester.onRequesterData(start, count, receiver);
            }
        }, this, refreshView, PAGE_SIZE);
        listController.setOnItemClickListener((position, share) -> {
            if (selectListener != null) {
                selectListener.onShareClicked(share, ok -> onShareAnswered(share, ok));
            }
            return true;
        });
        // Returning true consumes the long press, so no item click follows it.
        gridView.setOnItemLongClickListener((parent, v, position, id) -> {
            SShare share = listController.getItem(position);
            if (selectListener != null && share != null) {
                selectListener.onShareHeld(share, ok -> onShareAnswered(share, ok));
            }
            return true;
        });
        // autoLoad is read only here, so setting it after onInit does not load the grid.
        if (autoLoad) {
            listController.refresh();
        }
    }

    private void onShareAnswered(SShare share, boolean ok) {
        if (!ok) {
            return;
        }
        boolean isChecked = true;
        if (selectListener != null && selectListener.isMultiSelectEnabled()) {
            // Toggles the share: if add returns true, the share was unchecked and is now checked;
            // otherwise remove takes it out and isChecked becomes false. Example: the first accept
            // of a share gives true, and a second accept of the same share gives false.
            isChecked = checked.add(share) || !checked.remove(share);
        }
        if (selectCallback != null) {
            selectCallback.onSelected(isChecked, share);
        }
    }

    public void setSelectListener(SelectShareListener listener) {
        this.selectListener = listener;
    }

    public void setDataRequester(DataRequester<SShare> requester) {
        this.dataRequester = requester;
    }

    public void reload() {
        if (listController != null) {
            // Cleared first so the refreshed cells are drawn unchecked.
            checked.clear();
            listController.refresh();
        }
    }

    /**
     * The fragment was shown or hidden.
     */
    public void onVisibleChanged(boolean isVisibleToUser) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Converts hidden into visible for onVisibleChanged.
        onVisibleChanged(!hidden);
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return PhotoShareCell.buildView(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * Relies on the tag that PhotoShareCell.buildView set on the view; the checked set decides the
     * cell's checked state.
     */
    @Override
    public void bindItemView(int position, View itemView, SShare share) {
        ((PhotoShareCell) itemView.getTag()).bindShare(share, checked.contains(share));
    }

    @Override
    public Class<?> getItemViewClass() {
        return PhotoShareCell.class;
    }
}
