/*
 * Base list fragment for share records: it plugs its own click listener and data requester into
 * the inherited selection list, fetches pages of shares from the share service and opens a detail
 * view when a share is tapped. onInit reads the arguments, captures the activity result host and
 * registers the listener and requester before the parent's onInit runs. The protected storyType
 * and queryType, which are not set here, pick which service call loads each page. A non-null
 * shareHandler shows details in place, and subclasses must answer canAddFlower. The list reloads
 * whenever the fragment becomes visible and after the record screen returns one of two request
 * codes.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.ShareService;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.ShareDetailHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.subview.SelectShareFragment;

public abstract  class BaseRecordFragment extends SelectShareFragment {
    /**
     * Set in onInit only when the host activity is a BaseActivity; otherwise it stays null.
     */
    protected ActivityResultHost activityLauncher;

    /**
     * When non-null, tapped shares are shown through it instead of starting UserRecordActivity.
     */
    protected ShareDetailHelper shareHandler;

    /**
     * Only recommend selects the recommended-shares call; any other value, including null, goes to
     * getStoryShares.
     */
    protected ShareService.EStoryType storyType;

    protected eQueryMeidaType queryType;

    /**
     * Read from the "hotKey" argument and forwarded as "starKey" when the record screen opens; it
     * stays false when there are no arguments or the key is absent.
     */
    private boolean hotKey;

    public void loadArguments() {
        if (getArguments() != null) {
            hotKey = getArguments().getBoolean("hotKey");
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        if (getActivity() instanceof BaseActivity) {
            activityLauncher = ((BaseActivity) getActivity()).getResultHost();
        }

        loadArguments();

        // The listener, requester and autoLoad flag are assigned before super.onInit so they are
        // already set by the time the parent's onInit executes.
        setSelectListener(shareSelectListener);
        setDataRequester(shareRequester);
        autoLoad=true;

        super.onInit(savedInstanceState);
    }

    /**
     * A long press is handled exactly like a tap, both callbacks report the event as consumed by
     * returning true, and multi-select is off.
     */
    private SelectShareListener shareSelectListener = new SelectShareListener() {
        @Override
        public boolean onShareClicked(SShare share, FinishCallback finishCallback) {
            BaseRecordFragment.this.onShareClicked(share,  finishCallback);
            return true;
        }

        @Override
        public boolean onShareHeld(SShare share, FinishCallback finishCallback) {
            BaseRecordFragment.this.onShareClicked(share,  finishCallback);
            return true;
        }

        @Override
        public boolean isMultiSelectEnabled() {
            return false;
        }

        @Override
        public eShowSelectType getShowSelectType() {
            return null;
        }
    };

    /**
     * Shares with no user are ignored. With a shareHandler the share is shown in place; otherwise
     * the share, the subclass's canAddFlower answer and the hotKey flag are bundled and the record
     * screen is started for a result.
     */
    private void onShareClicked(SShare share, FinishCallback finishCallback) {
        if (share != null && share.user != null) {
            if (shareHandler != null) {
                shareHandler.show(true, share);
            } else {
                Intent intent = new Intent(getActivity(), UserRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SShare", share);
                bundle.putBoolean("CanAddFlower", canAddFlower());
                bundle.putBoolean("starKey", hotKey);// 是否是明星
                intent.putExtras(bundle);
                activityLauncher.startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int requestCode, Intent data) {
                        // Only these two request codes reload the list; any other result leaves it
                        // unchanged.
                        if ( requestCode == 2576 || requestCode == 2577 ) {
                            listController.refresh();// 记录页面列表数据改变
                        }
                    }
                });

            }
        }
    }

    /**
     * start and count are passed through unchanged, and both branches send the reply to
     * handleSharesResponse.
     */
    private DataRequester<SShare> shareRequester = new DataRequester<SShare>() {
        @Override
        public void onRequesterData(int start, int count, final ArrayReceiver<SShare> receiver) {
            if (storyType == ShareService.EStoryType.recommend) {
                ServiceLocator.shareService.getRecommendShares(queryType, start, count, new ServiceCallback<SharesResponse>() {
                    @Override
                    public void onFinish(SharesResponse sharesResponse, Exception e) {
                        handleSharesResponse(sharesResponse, e, receiver);
                    }
                });

            } else {
                ServiceLocator.shareService.getStoryShares(start, count, storyType, true, new ServiceCallback<SharesResponse>() {
                    @Override
                    public void onFinish(SharesResponse sharesResponse, Exception e) {
                        handleSharesResponse(sharesResponse, e, receiver);
                    }
                });
            }
        }
    };

    /**
     * onInit hands the current value of this field to setDataRequester, so a replacement assigned
     * after onInit has run does not reach that call.
     */
    public void setShareRequester(DataRequester<SShare> requester) {
        this.shareRequester = requester;
    }

    public abstract boolean canAddFlower();

    /**
     * When the check passes, the share array is delivered with no error. Otherwise the receiver
     * gets a null array plus an ExceptionWrapper built from the response when one arrived, or from
     * the exception when the response is null.
     */
    private void handleSharesResponse(SharesResponse response, Exception exception, ArrayReceiver<SShare> receiver) {
        if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_product))) {
            receiver.receiveArray(response.shares, null);
        } else {
            if (response != null) {
                receiver.receiveArray(null, new ExceptionWrapper(response));
            } else {
                receiver.receiveArray(null, new ExceptionWrapper(exception));
            }
        }
    }


    /**
     * Hook for subclasses; unlike onVisibleChanged, it does not null-check listController, so
     * listController must already exist.
     */
    protected void refreshList() {

        listController.refresh();
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // Each time the fragment becomes visible the list reloads; this is skipped while
        // listController is still null.
        if (isVisibleToUser && listController != null) {
            listController.refresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
