package com.quanevan.common.UI;

import androidx.fragment.app.Fragment;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A fragment shown as a tab of a BaseActivity; told when its tab shows or hides.
 */
public class TabFragment extends Fragment {

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Runs at the start of onCreateView, before the view is inflated.
     */
    public void beforeCreateView() {
    }

    public void onTabVisibilityChanged(boolean visible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onTabVisibilityChanged(isVisibleToUser);
    }
}
