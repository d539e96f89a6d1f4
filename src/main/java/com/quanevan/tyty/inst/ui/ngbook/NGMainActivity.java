/*
 * Loads a book through BookPlayHelper and lists it as section-title rows and lesson rows built by
 * buildBookItems. Tapping an open lesson plays it with a check first, and tapping a locked one
 * hands it to BookOpenHelper together with the origin, series and callback. When started with a
 * lessonId found in the book, that lesson is opened as soon as the list is built. The finish
 * callback travels from start to onCreate through the static pendingCallback, so each start must
 * be followed by its own onCreate; a second start before that replaces the first callback.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.bookview.LessonItem;
import com.quanevan.tyty.common.model.bookview.book.BookData;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.ngbook.model.BookListItem;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A book of a paid series (National Geographic, Big Cat...): its lessons by section; an open lesson
 * plays, a locked one leads to the exchange-code screen. Opened at a lesson, that lesson plays at
 * once.
 */
public class NGMainActivity extends BaseActivity {
    private static final String EXTRA_MEDIA_ID = "mediaId";
    private static final String EXTRA_CONTENT_TYPE = "contentType";
    private static final String EXTRA_LESSON_ID = "lessonId";
    private static final String EXTRA_ORIGIN = "origin";
    private static final String EXTRA_SERIES = "series";
    /**
     * Holds the callback between start and onCreate, since it is not put in the Intent. onCreate
     * takes it and clears the field.
     */
    private static FinishCallback pendingCallback;

    private BookPlayHelper bookPlayHelper;
    private final List<BookListItem> rows = new ArrayList<>();
    private eActiveOrigin origin;
    private String series;
    /**
     * Copied from pendingCallback once, then passed to every open and play call.
     */
    private FinishCallback finishCallback;

    /**
     * series: the paid book type of the series (as the openers pass it).
     */
    public static void start(BaseActivity activity, String mediaId, eContentType contentType, String lessonId, eActiveOrigin origin, String series, FinishCallback finishCallback) {
        Intent intent = new Intent(activity, NGMainActivity.class);
        intent.putExtra(EXTRA_MEDIA_ID, mediaId);
        intent.putExtra(EXTRA_CONTENT_TYPE, contentType);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_ORIGIN, origin);
        intent.putExtra(EXTRA_SERIES, series);
        pendingCallback = finishCallback;
        activity.startActivity(intent);
    }

    public static void start(BaseActivity activity, String mediaId, String lessonId, eActiveOrigin origin, FinishCallback finishCallback, String series) {
        // This overload supplies the EduBook content type, takes series as its last argument and
        // forwards to the full start.
        start(activity, mediaId, eContentType.EduBook, lessonId, origin, series, finishCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        finishCallback = pendingCallback;
        // Cleared at once so no later start-less creation picks up this callback.
        pendingCallback = null;
        origin = (eActiveOrigin) getIntent().getSerializableExtra(EXTRA_ORIGIN);
        series = getIntent().getStringExtra(EXTRA_SERIES);
        String mediaId = getIntent().getStringExtra(EXTRA_MEDIA_ID);
        ((TextView) findViewById(R.id.title_tv)).setText(series != null ? series : "");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        bookPlayHelper = new BookPlayHelper(this);
        // An empty or null mediaId shows the empty message and nothing is loaded.
        if (TextUtils.isEmpty(mediaId)) {
            showEmpty();
            return;
        }
        // The Paper carries mediaId as both its media id and its content id, and asks for the
        // cached copy.
        Paper paper = new Paper();
        paper.mediaId = mediaId;
        paper.contentId = mediaId;
        paper.useCache = true;
        bookPlayHelper.loadBook(paper, (ok, book) -> onBookLoaded(ok, book));
    }

    private void showEmpty() {
        TextView empty = findViewById(R.id.empty_tv);
        empty.setText(g.c(R.string.description_dqmymedzy));
        empty.setVisibility(View.VISIBLE);
    }

    private void onBookLoaded(boolean ok, BookData book) {
        // A failed load or a null book shows a toast and the empty message, and the title stays as
        // the series.
        if (!ok || book == null) {
            ToastUtils.showToastShort(this, g.c(R.string.message_tst_lesson_load_failed));
            showEmpty();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(book.getTitle());
        rows.clear();
        // buildBookItems may return null; the rows then stay empty and the empty message shows.
        List<BookListItem> items = bookPlayHelper.buildBookItems(book);
        if (items != null) rows.addAll(items);
        ((ListView) findViewById(R.id.list_view)).setAdapter(new RowAdapter());
        if (rows.isEmpty()) showEmpty();
        String lessonId = getIntent().getStringExtra(EXTRA_LESSON_ID);
        LessonItem start = findLesson(lessonId);
        // The lesson is opened once, only when it was found. A lessonId that is not in the rows is
        // ignored and the list simply stays on screen.
        if (start != null) {
            open(start);
        }
    }

    private LessonItem findLesson(String lessonId) {
        if (TextUtils.isEmpty(lessonId)) return null;
        for (BookListItem row : rows) {
            for (LessonItem lesson : row.lessons) {
                // equals is called on the requested id, so a lesson whose id is null never
                // matches.
                if (lessonId.equals(lesson.getLessonId())) return lesson;
            }
        }
        return null;
    }

    private void open(LessonItem lesson) {
        // A locked lesson is never played here; it goes to BookOpenHelper instead.
        if (lesson.isLocked()) {
            BookOpenHelper.openBookWithMode(this, lesson, true, origin, true, series, finishCallback);
        } else {
            bookPlayHelper.playBookWithCheck(lesson, lesson.getData().bookType, null, null, finishCallback);
        }
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BookListItem row = rows.get(position);
            // Type 0 rows are section titles; every other type is drawn as a line of lesson
            // buttons.
            if (row.type == 0) {
                // convertView is not reused, so a new view is built on each call.
                TextView title = new TextView(NGMainActivity.this);
                title.setText(row.title);
                // View.setPadding takes pixels, not dp.
                title.setPadding(24, 16, 24, 8);
                return title;
            }
            LinearLayout line = new LinearLayout(NGMainActivity.this);
            line.setGravity(Gravity.CENTER_VERTICAL);
            for (LessonItem lesson : row.lessons) {
                Button button = new Button(NGMainActivity.this);
                button.setText(lesson.getTitle());
                // Locked lessons are drawn at half alpha but stay clickable; open decides what a
                // tap does.
                button.setAlpha(lesson.isLocked() ? 0.5f : 1f);
                button.setOnClickListener(v -> open(lesson));
                // Width 0 with weight 1 shares the line equally, so four lessons get a quarter
                // each.
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            return line;
        }
    }
}
