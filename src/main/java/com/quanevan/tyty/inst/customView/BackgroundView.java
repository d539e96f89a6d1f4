/*
 * Full-screen panel with a title image, a close button, a pull-to-refresh grid and a search list,
 * built from background_layout by the attribute constructor. The grid shows items through a
 * BaseItemAdapter chosen by name in setAdapter, which is handed the items list; this class only
 * clears items and never adds to it. Pages of 20 positions are requested from reloadDataListener
 * when it is set, on pull-to-refresh and when scrolling stops at the last item. The adapter's
 * delete action instead asks for confirmation and shares shareTargetId with the user at that
 * position.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.adapter.BaseItemAdapter;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class BackgroundView extends RelativeLayout {

    /**
     * Called with the first and last position to fetch, 20 positions apart: 0 and 19 for the first
     * page.
     */
    public interface OnReloadDataListener {
        void loadPage(int startIndex, int endIndex);
    }

    /**
     * Passed to the adapter in setAdapter; in share mode, entries are cast to SUser when a share
     * is confirmed.
     */
    public ArrayList items = new ArrayList<>();
    /**
     * Positions clicked in the search list index into this list.
     */
    private List<SUser> users = new ArrayList<>();
    /**
     * Media id handed to shareToUser; it must be set before a share is confirmed.
     */
    public String shareTargetId;

    public ImageView titleView;
    public PullToRefreshGridView refreshGridView;
    public GridView gridView;
    private View footerView;
    public ColorFiltImageView closeView;
    public BaseActivity activity;
    public com.quanevan.tyty.common.customView.LoadingDialog.LoadingProgressDialog loadingDialog;

    private BaseItemAdapter adapter;
    private LinearLayout searchPanel;
    private CheckBox searchCheckBox;
    private ListView searchListView;

    /**
     * Inflates nothing and leaves every view field and activity null, so the methods below need
     * the attribute constructor.
     */
    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs){
        super(context, attrs);
        // The hosting context must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) context;

        // loadLayout runs first because the later steps look up views in the inflated layout; the
        // dialog is built last, on the cast activity.
        loadLayout(context, attrs);
        initCloseButton();
        initGridView();
        initPlaceholder();
        initSearchList();
        loadingDialog = new com.quanevan.tyty.common.customView.LoadingDialog.LoadingProgressDialog(activity);
    }

    private void loadLayout(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.background_layout,this);

        this.titleView = (ImageView)findViewById(R.id.titleView);
        // The title drawable comes from the titleView attribute, and the TypedArray is recycled
        // once it has been read; a missing attribute gives null and leaves the image empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BackgroundView);

        Drawable drawable = a.getDrawable(R.styleable.BackgroundView_titleView);
        this.titleView.setImageDrawable(drawable);
        a.recycle();
    }

    public void setTitleView(int toptitle) {

        this.titleView.setImageResource(toptitle);
    }

    private void initCloseButton(){

        // This is the default close action; setCloseListener replaces it.
        closeView = (ColorFiltImageView)findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void initPlaceholder(){
    }

    private void initSearchList(){
        searchListView = (ListView) findViewById(R.id.search_lv);
        searchPanel = (LinearLayout) findViewById(R.id.search_panel);
        searchCheckBox = (CheckBox) findViewById(R.id.search_check_box);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SUser item = users.get(position);
                ShowUserInfoAction.create(activity,item).execute();
            }
        });
    }

    private void initGridView(){
        this.refreshGridView = (PullToRefreshGridView) findViewById(R.id.grid_view);
        this.gridView = this.refreshGridView.getRefreshableView();
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.d<GridView>() {
            @Override
            public void a(PullToRefreshBase<GridView> refreshView) {
                // Pull-to-refresh requests positions 0 to 19 and then empties items;
                // reloadDataListener must already be set, or this throws.
                reloadDataListener.loadPage(0,19);
                items.clear();
            }

            @Override
            public void b(PullToRefreshBase<GridView> refreshView) {

            }
        });


        this.refreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Triggers only when scrolling has settled and the last visible position is the
                // last item; for example, with 20 items and position 19 visible, loadPage(20, 39)
                // is requested.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                        && ( gridView.getLastVisiblePosition() == items.size()-1)) {
                    // 滚动到最底部了

                    if (reloadDataListener != null ) {
                        int nextStartPosition = items.size();
                        reloadDataListener.loadPage(nextStartPosition, nextStartPosition + 19);
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });


        footerView = LayoutInflater.from(getContext()).inflate(R.layout.discover_list_botton, null);

    }

    public BackgroundView.OnReloadDataListener reloadDataListener;
    /**
     * Shows the loading dialog (the listener dismisses it when the page arrives), empties items and
     * requests the first page at once, so listener must not be null.
     */
    public void setReloadDataListener(BackgroundView.OnReloadDataListener listener){
        loadingDialog.show();
        this.reloadDataListener = listener;
        items.clear();
        refreshGridView.destroyDrawingCache();
        reloadDataListener.loadPage(0,19);
    }

    public void setClickItemListener(AdapterView.OnItemClickListener listener){
        refreshGridView.setOnItemClickListener(listener);
    }

    public void setAdapter(String adapterName, boolean isShare){
        try {
            // The adapter is built from this view's items list; any failure is printed and leaves
            // the previous adapter, or null, in place.
            adapter = BaseItemAdapter.createAdapter(adapterName, activity, BackgroundView.this.items);
            adapter.showType = isShare?BaseItemAdapter.SHOW_TYPE.isShare: BaseItemAdapter.SHOW_TYPE.normal;
            refreshGridView.setAdapter(adapter);

            // onDelete removes nothing: it opens a confirmation dialog whose confirm button shares
            // shareTargetId with the user at that position.
            adapter.deleteListener = new BaseItemAdapter.OnItemDeleteListener() {
                @Override
                public void onDelete(final int position) {
                    com.quanevan.tyty.common.customView.ConfirmDialog dia = new ConfirmDialog(activity);
                    dia.setTitleText(g.c(R.string.title_f_xiang));
                    dia.setMessageText(g.c(R.string.message_dia_share_to_friend));
                    dia.setCancelText(g.c(R.string.button_q_xiao));
                    dia.setConfirmButton(g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The entry at this position must be an SUser, or this cast throws.
                            SUser item = (SUser) items.get(position);
                            shareMedia( shareTargetId,item.userId);
                        }
                    });
                    dia.show();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing if setAdapter failed or has not run.
     */
    public void setmAdapterMode(boolean isShowMag){
        if(adapter!=null){
            adapter.setShowMsgCount(isShowMag);
        }
    }

    /**
     * The panel shows only in search mode, and the result list only when search mode is on and the
     * checkbox is checked at the time of this call; leaving search mode hides both.
     */
    public void setSearchMode(boolean isSearch){
        searchPanel.setVisibility(isSearch ? VISIBLE :GONE);
        if(isSearch){
            if(searchCheckBox.isChecked()){
                searchListView.setVisibility(VISIBLE);
            }else{
                searchListView.setVisibility(GONE);
            }
        }else{
            searchListView.setVisibility(GONE);
        }

    }

    /**
     * Dismisses the loading dialog before finishing the activity, so the dialog is not left
     * attached to a finishing activity.
     */
    public void close(){
        loadingDialog.dismiss();
        activity.finish();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void setCloseListener(OnClickListener listener){
        closeView.setOnClickListener(listener);
    }

    /**
     * 分享给朋友
     */
    private void shareMedia( String mediaId,String userId){
        // Success needs both a response and no exception; either failure case shows the failure
        // toast.
        ServiceLocator.mediaVoiceService.shareToUser(mediaId, userId, new ServiceCallback<CreateMediaResponse>() {
            @Override
            public void onFinish(CreateMediaResponse res, Exception e) {
                if ( res != null && e == null) {
                    ToastUtils.makeToast(getContext(), g.c(R.string.message_tst_share_success), Toast.LENGTH_LONG).show();
                }else{
                    ToastUtils.makeToast(getContext(), g.c(R.string.message_tst_share_fail_again), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
