/*
 * Shows a paged list of course series. Tapping a series loads its courses, prefetches every course
 * photo and then opens the course list screen with those courses. PagedRecyclerAdapter asks
 * onRequesterData for pages, and each page passes through CourseListConverter.filter before it
 * reaches the adapter; the adapter also asks this class to create and bind holders. A tap shows
 * the loading indicator, stores the courses in the shared courses field and counts photo download
 * callbacks in finishedCount. Once the count reaches the number of URLs, the finish callback runs
 * openCourseList, which hides the indicator and passes the series and courses by intent.
 */
package com.quanevan.tyty.inst.ui.course.series;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.manager.download.cResourceItem;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.DeviceUtils;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.LayoutListener;
import com.quanevan.tyty.inst.ui.opw.util.CourseListConverter;
import com.quanevan.tyty.inst.ui.opw.beans.SeriesParam;
import com.quanevan.tyty.inst.ui.opw.items.CourseSeriesViewHolder;
import com.quanevan.tyty.inst.ui.opw.ui.CourseListActivity;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;

public class SeriesListPage extends BaseSubview implements DataRequester<SeriesResponse.Series>, CellAdapter {

    private final BaseActivity activity;
    private final String seriesKeyword;
    private TextView emptyMessage;
    /**
     * Courses of the most recently loaded series; onCoursesLoaded writes this field and
     * openCourseList reads it to build the intent.
     */
    private List<CourseResponse.Course> courses;

    public SeriesListPage(BaseActivity activity, String seriesKeyword) {
        super(activity);

        this.activity = activity;
        this.seriesKeyword = seriesKeyword;
    }

    @Override
    protected void initView() {
        super.initView();

        ActionBarItem actionBarItem = new ActionBarItem(seriesKeyword);
        // The action bar item carries the keyword passed to the constructor and is cast to
        // LayoutListener; setupHeader then adds the help button to it.
        setLayoutListener((LayoutListener) actionBarItem);
        setupHeader(actionBarItem);

        ViewGroup content = getContentContainer();
        // 内容
        prepareContent(content);

        // Must be inflated before the findView calls, since the empty message and the recycler
        // view are looked up from this layout.
        getInflater().inflate(R.layout.recyclerview_layout, content, true);

        emptyMessage = (TextView) findView(R.id.tv_no_data_message);

        RecyclerView view = (RecyclerView) findView(R.id.rc);

        PagedRecyclerAdapter<SeriesResponse.Series, CourseSeriesViewHolder> adapter = new PagedRecyclerAdapter<>(activity, view, new LSDividerItemDecoration(0, 40, 0), 3, 1);

        adapter.setDataSource(this, this, -1);

        adapter.setOnItemClickListener((viewHolder, position, course) -> {

            // The indicator is hidden later, either in openCourseList after the photos finish or
            // in onCoursesLoaded when the course response fails the check.
            activity.showLoading();
            loadCourses(course.getSeriesId(), success -> openCourseList(course, success));
        });

        adapter.refresh();
    }

    private void openCourseList(SeriesResponse.Series series, boolean success) {
        activity.hideLoading();

        Intent intent = new Intent(activity, CourseListActivity.class);
        intent.putExtra("seriesParam", new SeriesParam(series.getSeriesId(), series.getAppTitlePhotoUrl(), series.getAppBackPhotoUrl(), courses));

        startActivity(intent);
    }

    private void setupHeader(ActionBarItem actionBarItem) {
        actionBarItem.addButton(g.c(R.string.button_course_zzjc)).setOnClickListener(v -> openHelp(v));
    }

    private void openHelp(View v) {
        WebViewActivity.Companion.start(getActivity(), "http://help.vendor.example/web/#/7?page_id=42");
    }

    private void loadCourses(String seriesId, FinishCallback loadFinish) {
        ServiceLocator.socialEventService.getSeriesCourses(seriesId, 0, 0, (response, exception) -> onCoursesLoaded(loadFinish, response, exception));
    }

    private void onCoursesLoaded(FinishCallback loadFinish, CourseResponse response, Exception exception) {
        if (ResponseChecker.check(activity, response, exception)) {
            courses = response.getCourseList();

            // One URL is added per course, so targetCount equals the number of courses loaded.
            List<String> urls = new ArrayList<>();

            for (CourseResponse.Course course : courses) {
                String iconUrl = course.getPhotoUrl();
                urls.add(iconUrl);
            }

            downloadPhotos(urls, loadFinish);
        } else {
            activity.hideLoading();
        }
    }

    private void downloadPhotos(List<String> urls, FinishCallback loadFinish) {

        // Reset on every load so the count starts from zero for this series' photos.
        finishedCount = 0;

        int targetCount = urls.size();

        // 没有图片时直接完成
        if (targetCount == 0) {
            loadFinish.onFinish(true);
            return;
        }

        for (String url : urls) {
            // Every download callback counts as finished whether or not it succeeded, so a failed
            // photo still lets the course list open. With 4 photos, the fourth callback brings
            // finishedCount to 4 and fires loadFinish once.
            AppInitializer.lessonManager.download(url, false, eDownloadQuene.priority, null, null, (success, item) -> onPhotoDownloaded(targetCount, loadFinish, success, item));
        }
    }
    /**
     * volatile so reads outside the lock see increments made on other callback threads.
     */
    private volatile int finishedCount = 0;

    /**
     * The increment and the comparison share one synchronized block, so each callback sees its own
     * count value. Only the callback that makes the count equal targetCount reports completion.
     */
    private void onPhotoDownloaded(int targetCount, FinishCallback loadFinish, boolean success, cResourceItem item) {
        boolean allDone;
        synchronized (this) {
            finishedCount++;
            allDone = finishedCount == targetCount;
        }

        // 所有图片下载完成后回调
        if (allDone) {
            loadFinish.onFinish(true);
        }
    }

    @Override
    public void onRequesterData(int start, int sizePerPage, ArrayReceiver<SeriesResponse.Series> receiver) {

        // Responses that pass the check are filtered and handed to the receiver by showSeries.
        ServiceLocator.socialEventService.getSeriesList(start, sizePerPage, (response, exception) -> onSeriesLoaded(receiver, response, exception));
    }

    private void onSeriesLoaded(ArrayReceiver<SeriesResponse.Series> receiver, SeriesResponse response, Exception exception) {
        if (ResponseChecker.check(activity, response, exception)) {
            showSeries(receiver, response.getSeriesList());
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        // The adapter hands items over as Object, so the cast relies on every item coming from
        // this page's own Series data source.
        bindCourse((CourseSeriesViewHolder) holder, position, (SeriesResponse.Series)item);
    }

    public CourseSeriesViewHolder newHolder(ViewGroup parent, int viewType) {
        return new CourseSeriesViewHolder(parent, viewType);
    }

    public void bindCourse(CourseSeriesViewHolder holder, int position, SeriesResponse.Series series) {

        holder.bindSeries(position, series, false);

        // 调整图标大小
        int width = (int) ((DeviceUtils.screenWidth - b_2.a(300) - b_2.a(120)) / 3.5);
        // The icon edge is the screen width minus the values b_2.a returns for 300 and 120,
        // divided by 3.5 and truncated. For example, if those values are 300 and 120 on a
        // 1920-wide screen, (1920 - 420) / 3.5 = 428.57, giving a 428 by 428 square.
        holder.setIconSize(width, width);
    }

    private void showSeries(ArrayReceiver<SeriesResponse.Series> arrayReceiver, List<SeriesResponse.Series> pageDataList) {
        // The empty message follows only the latest page: a null or empty filtered page shows it
        // and a non-empty one hides it. The filtered list, not the raw page, is what the receiver
        // gets.
        List<SeriesResponse.Series> courses = CourseListConverter.filter(pageDataList);
        if (courses == null || courses.size() == 0) {
            emptyMessage.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.GONE);
        }

        arrayReceiver.receiveArray(courses, null);
    }
}
