/*
 * Lists the hidden students carried in a LectureUsersResponse that start passes under the key
 * "hidden_users"; nothing is fetched from the network. onCreate unpacks the lecture title and
 * hideLectureUsers, then setupViews builds three equal-weight columns and a single-page
 * PullToRefreshPager whose first onRequesterData call hands over the whole list. Each row is a
 * HiddenUserCell given the lecture title, and item taps do nothing.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.service.social.model.course.LectureUsersResponse;
import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.PagedListDelegate;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

import java.util.List;

import solid.ren.skinlibrary.b.g;

public class LectureHiddenUserActivity extends ViewBaseActivity implements PagedListDelegate<SUserLecture> {

    /**
     * Taken from response.hideLectureUsers and delivered once as the only page.
     */
    private List<SUserLecture> hiddenUsers;
    /**
     * Empty string when the response has no lecture; passed to every HiddenUserCell.
     */
    private String lectureTitle;

    public static void start(Context context, LectureUsersResponse response) {
        Intent intent = new Intent(context, LectureHiddenUserActivity.class);
        IntentExtras.putExtra(intent, response, "hidden_users");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the "hidden_users" extra written by start, since response is dereferenced
        // without a null check.
        LectureUsersResponse response = IntentExtras.getExtra(getIntent(), LectureUsersResponse.class, "hidden_users");
        this.lectureTitle = response.lecture == null ? "" : response.lecture.title;
        this.hiddenUsers = response.hideLectureUsers;

        setupViews();
    }

    private void setupViews() {
        WorkcellHeader workcellHeader = new WorkcellHeader(g.c(R.string.title_stu_bycdxy));
        setHeader(workcellHeader);
        workcellHeader.setLeftButton(R.drawable.ls_new_style_back_btn);

        this.addColumn(g.c(R.string.description_comment_stu_name), 1f);
        this.addColumn(g.c(R.string.description_kcmc), 1f);
        this.addColumn(g.c(R.string.description_stu_ycqk), 1f);

        setTitleBarLayout(90, 30, 30, 30);

        setupListView();


        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) this.getPullListView();

        applySkinBackground(getListContainer(), R.drawable.bg_rec_half_circle_grey_bottom);
        // Adds 11 dp of padding on both sides and at the bottom, converted to pixels.
        getListContainer().setPadding(AppInitializer.appRuntime.densityUtil.dipToPx(11), 0, AppInitializer.appRuntime.densityUtil.dipToPx(11), AppInitializer.appRuntime.densityUtil.dipToPx(11));


        PullToRefreshPager<SUserLecture, ListView> userListPager = new PullToRefreshPager<>(this, this, this, pullToRefreshListView, 20);
        // Single-page mode matches onRequesterData, which supplies the whole list in one call.
        userListPager.setSinglePage(true);
        userListPager.startLoad();
    }

    private boolean dataLoaded;

    /**
     * Delivers the stored list on the first request only; dataLoaded then stays true, so any later
     * request gets no delivery. hideLoading runs on every call.
     */
    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SUserLecture> arrayReceiver) {
        if (!dataLoaded) {
            dataLoaded = true;
            arrayReceiver.receiveArray(hiddenUsers, null);
        }
        hideLoading();
    }

    @Override
    public View createItemView(ViewGroup parent) {
        HiddenUserCell cell = new HiddenUserCell(this, lectureTitle);
        return cell.inflateView(getLayoutInflater(), parent);
    }

    /**
     * Only HiddenUserCell-tagged views are bound; the press background is applied to every row.
     */
    @Override
    public void bindItemView(int position, View convertView, SUserLecture userLecture) {
        if (convertView.getTag() instanceof HiddenUserCell) {
            HiddenUserCell cell = (HiddenUserCell) convertView.getTag();
            cell.bindData(position, userLecture, false);
        }

        g.a(convertView, R.drawable.bg_btn_press);
    }

    @Override
    public void onItemCheckChanged(View itemView, boolean checked) {

    }

    @Override
    public Class<?> getCellClass() {
        return HiddenUserCell.class;
    }

    /**
     * Returns false, and a tap has no action here.
     */
    @Override
    public boolean onClickItem(int position, SUserLecture mData) {
        return false;
    }
}
