package com.quanevan.tyty.inst.model.bookopen;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.tyty.common.activity.MultiPlayerActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.BookSection;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eOpenType;
import com.quanevan.tyty.common.model.bookview.book.BookTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How a free book or lesson is played: the book is loaded and its lessons go to the book player,
 * starting at the given lesson.
 */
public class PlayOptionPolicy {

    /**
     * Loads the book and plays its lessons from lessonIndex (the first one when the index is past
     * the end); the callback gets whether the book could be loaded.
     */
    public static void openBook(BaseActivity activity, String mediaId, int lessonIndex, eLoadStoryType loadType,
                                eBVShowType showType, eOpenType openType, FinishCallback callback) {
        AppInitializer.bookManager.loadBook(activity, mediaId, (ok, book) -> {
            BookSection section = ok ? new BookTree(book).getSection(0) : null;
            if (section != null) {
                List<BookItem> lessons = new ArrayList<>();
                for (int i = 0; i < section.getItemCount(); i++) {
                    lessons.add((BookItem) section.getItem(i));
                }
                MultiPlayerActivity.start(activity, lessons, mediaId, lessonIndex < lessons.size() ? lessonIndex : 0, 0);
            }
            if (callback != null) {
                callback.onFinish(section != null);
            }
        });
    }

    /**
     * The same for a book given by its information.
     */
    public static void openBook(BaseActivity activity, SMedia book, int lessonIndex, eLoadStoryType loadType,
                                eBVShowType showType, eOpenType openType, FinishCallback callback) {
        openBook(activity, book.mediaId, lessonIndex, loadType, showType, openType, callback);
    }

    /**
     * The form used for bound books (Champion, Hulala): they play as any other book.
     */
    public static void openBook(BaseActivity activity, String mediaId, int lessonIndex, eLoadStoryType loadType,
                                eBVShowType showType, eOpenType openType, boolean fromRecord, FinishCallback callback,
                                String paidBookType, eBindType bindType) {
        openBook(activity, mediaId, lessonIndex, loadType, showType, openType, callback);
    }

    /**
     * Plays one lesson whose story is already loaded.
     */
    public static void play(BaseActivity activity, BookItem item, eBVShowType showType, SShow show, boolean a, boolean b,
                            boolean c, eVoiceAssessType voiceAssessType, boolean d) {
        MultiPlayerActivity.start(activity, Collections.singletonList(item), item.getMediaId(), 0, 0);
    }

    /**
     * True when the book offers nothing but playing: no picture book, recording, payment, exam,
     * download or practice.
     */
    public static boolean isPlayOnly(boolean showPicBook, boolean showRecBook, boolean showPayBook, boolean showExam,
                                     boolean showDown, boolean showPractice) {
        return !(showPicBook || showRecBook || showPayBook || showExam || showDown || showPractice);
    }
}
