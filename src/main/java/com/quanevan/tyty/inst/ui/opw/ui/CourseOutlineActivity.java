/*
 * Shows a course's units as a one-level tree: each unit row can open to show its lesson rows. The
 * units come from the "courseParam" extra, and the flat row list is rebuilt from each unit's open
 * state whenever a unit is toggled. While the activity is alive, a static reference to it is
 * reachable through getInstance.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.treerecyclerview.base.ViewHolder;
import com.quanevan.treerecyclerview.item.TreeItem;
import com.quanevan.treerecyclerview.item.TreeItemGroup;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.CourseParam;
import com.quanevan.tyty.inst.ui.opw.items.UnitItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline of a smart-classroom course: its units, each opening onto its lessons, from which a
 * lesson is taught (attend class) or prepared. The lesson rows open their screens from this
 * activity (getInstance), so it is the one shown.
 */
public class CourseOutlineActivity extends BaseActivity {
    private static final String EXTRA_PARAM = "courseParam";
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this activity, so
     * destroying an older outline does not wipe a newer one.
     */
    private static CourseOutlineActivity instance;

    private final List<UnitItem> units = new ArrayList<>();
    /**
     * The flattened rows the adapter shows. It is rebuilt as a whole by buildRows and never edited
     * in place.
     */
    private final List<TreeItem> rows = new ArrayList<>();
    private RecyclerView listView;

    public static void start(BaseActivity activity, CourseParam param) {
        Intent intent = new Intent(activity, CourseOutlineActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivity(intent);
    }

    public static CourseOutlineActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else, so getInstance returns this activity as soon as it is
        // created.
        instance = this;
        setContentView(R.layout.activity_course_outline);
        CourseParam param = (CourseParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        findViewById(R.id.course_outline_back).setOnClickListener(v -> finish());
        if (param != null && param.backPhotoUrl != null) {
            AppInitializer.imageLoader.loadImage(param.backPhotoUrl, (ImageView) findViewById(R.id.course_outline_bg), R.drawable.img_opw_book_error);
        }
        listView = findViewById(R.id.course_outline_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // A missing extra, missing books or a null unit list all lead to an empty outline.
        if (param != null && param.books != null && param.books.getUnits() != null) {
            for (CourseBookListResponse.Units unit : param.books.getUnits()) {
                UnitItem item = new UnitItem();
                item.setData(unit);
                units.add(item);
            }
        }
        // Runs before setAdapter so the first layout already shows each unit's initial open state.
        buildRows();
        listView.setAdapter(new OutlineAdapter());
    }

    /**
     * The visible rows: every unit, followed by its lessons when it is open.
     */
    private void buildRows() {
        rows.clear();
        for (UnitItem unit : units) {
            rows.add(unit);
            if (unit.isExpand()) {
                // Only direct children are added, so lessons one level deep are all the tree
                // shows.
                rows.addAll(unit.getChilds());
            }
        }
    }

    private void toggle(UnitItem unit) {
        unit.setExpand(!unit.isExpand());
        buildRows();
        // The whole list is refreshed because one toggle can add or remove several rows in the
        // middle.
        listView.getAdapter().notifyDataSetChanged();
    }

    public List<UnitItem> getUnits() {
        return units;
    }

    @Override
    protected void onDestroy() {
        // The check keeps the reference held by another outline instance intact.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private class OutlineAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The view type is the row's layout resource id, which onCreateViewHolder then
            // inflates directly.
            return rows.get(position).getLayoutId();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TreeItem item = rows.get(position);
            item.bindView(holder);
            // The cast relies on every group row being a UnitItem, which holds for the rows taken
            // from units. Other rows have the row-level listener cleared after bindView, so a
            // recycled holder never keeps a unit's toggle.
            if (item instanceof TreeItemGroup) {
                holder.itemView.setOnClickListener(v -> toggle((UnitItem) item));
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
