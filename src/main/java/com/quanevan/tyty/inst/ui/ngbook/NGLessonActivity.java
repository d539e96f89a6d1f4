/*
 * A pass-through screen that loads a book by mediaId and flattens its sections into one ordered
 * list of lessons. It then starts the multi-player at the lesson whose id matches lessonId. It
 * finishes itself whether or not the load succeeded.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.activity.MultiPlayerActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.BookSection;
import com.quanevan.tyty.common.model.bookview.book.BookTree;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * One open lesson of a paid book: loads the book and plays its lessons from that lesson in the book
 * player.
 */
public class NGLessonActivity extends BaseActivity {

    public static void start(BaseActivity activity, String mediaId, eContentType contentType, String lessonId) {
        Intent intent = new Intent(activity, NGLessonActivity.class);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("contentType", contentType);
        intent.putExtra("lessonId", lessonId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        String mediaId = getIntent().getStringExtra("mediaId");
        String lessonId = getIntent().getStringExtra("lessonId");
        AppInitializer.bookManager.loadBook(this, mediaId, (ok, book) -> {
            if (ok) {
                List<BookItem> lessons = new ArrayList<>();
                // The index defaults to 0, so an unknown or null lessonId starts playback at the
                // first lesson.
                int index = 0;
                BookTree tree = new BookTree(book);
                for (int i = 0; i < tree.getSectionCount(); i++) {
                    BookSection section = tree.getSection(i);
                    for (int j = 0; j < section.getItemCount(); j++) {
                        // Each section item is cast to BookItem.
                        BookItem lesson = (BookItem) section.getItem(j);
                        // The index takes the list size before the add, which is the lesson's own
                        // position; the third lesson gives 2. If ids repeat, the last match wins.
                        if (lesson.getLessonId() != null && lesson.getLessonId().equals(lessonId)) index = lessons.size();
                        lessons.add(lesson);
                    }
                }
                // The flattened list covers every section in order, so the player can move past
                // the starting lesson.
                MultiPlayerActivity.start(this, lessons, mediaId, index, 0);
            } else {
                ToastUtils.showToastShort(this, g.c(R.string.message_tst_lesson_load_failed));
            }
            // finish runs in both branches, so this screen never stays behind the player or
            // lingers after the failure toast.
            finish();
        });
    }
}
