/*
 * Shows the courses of a series in a four-column grid, taken from the "seriesParam" extra. Tapping
 * a course fetches its books and then opens CourseOutlineActivity with a CourseParam carrying the
 * course id, the series images and those books.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.CourseParam;
import com.quanevan.tyty.inst.ui.opw.beans.SeriesParam;
import com.quanevan.tyty.inst.ui.opw.items.CourseListViewHolder;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The courses of a series (extra "seriesParam"); a course opens its outline once its units are
 * loaded.
 */
public class CourseListActivity extends BaseActivity {
    private SeriesParam param;
    /**
     * Filled once in onCreate and never changed after that, so the adapter needs no change
     * notifications.
     */
    private final List<CourseResponse.Course> courses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opw_course_list);
        param = (SeriesParam) getIntent().getSerializableExtra("seriesParam");
        findViewById(R.id.opw_course_list_back).setOnClickListener(v -> finish());
        // With no extra the grid stays empty and no background is loaded.
        if (param != null) {
            courses.addAll(param.courses);
            if (param.backPhotoUrl != null) {
                // The error drawable is used when the background image fails to load.
                AppInitializer.imageLoader.loadImage(param.backPhotoUrl, (ImageView) findViewById(R.id.opw_course_list_bg), R.drawable.img_opw_book_error);
            }
        }
        RecyclerView list = findViewById(R.id.opw_course_list);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(new RecyclerView.Adapter<CourseListViewHolder>() {
            @Override
            public CourseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The adapter defines no view types, so viewType is always 0 here.
                return new CourseListViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(CourseListViewHolder holder, int position) {
                CourseResponse.Course course = courses.get(position);
                holder.loadIcon(course.getPhotoUrl());
                holder.itemView.setOnClickListener(v -> openCourse(course));
            }

            @Override
            public int getItemCount() {
                return courses.size();
            }
        });
    }

    public List<CourseResponse.Course> getCourses() {
        return courses;
    }

    /**
     * Loads the course's units and opens its outline.
     */
    public void openCourse(CourseResponse.Course course) {
        showLoading();
        // The reply is moved onto the UI thread before the loading indicator is hidden and any
        // views are touched.
        ServiceLocator.courseApi.getCourseBooks(course.getCourseId(), 0, 0, (books, e) -> runOnUiThread(() -> {
            hideLoading();
            // The outline opens only when the check passes. Otherwise the check is handed the
            // resource string to show as its message.
            if (ResponseChecker.check(this, books, e, g.c(R.string.message_tst_hqkwxx))) {
                // The series images are passed on so the outline can reuse them; they are null
                // when the activity was opened without a series.
                CourseOutlineActivity.start(this, new CourseParam(course.getCourseId(),
                        param != null ? param.backPhotoUrl : null, param != null ? param.titlePhotoUrl : null, books));
            }
        }));
    }
}
