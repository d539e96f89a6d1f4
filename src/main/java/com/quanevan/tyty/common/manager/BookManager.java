package com.quanevan.tyty.common.manager;

import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.SLesson;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BookData;
import com.quanevan.tyty.common.provider.table.BookRow;

import java.util.HashMap;
import java.util.Map;

/**
 * The books of the current user: the manager of their local copies. Its files live in the cache of the CacheManager it is given.
 */
public class BookManager {
    protected Context context;
    protected CacheManager cacheManager;
    private final Map<String, BookData> books = new HashMap<>();

    public void init(Context context, CacheManager cacheManager) {
        this.context = context;
        this.cacheManager = cacheManager;
    }

    /**
     * The book loaded before in this session, or null.
     */
    public synchronized BookData getBook(String mediaId) {
        return mediaId == null ? null : books.get(mediaId);
    }

    /**
     * getBook under the name the playlist player calls it by.
     */
    public BookData getBookData(String mediaId) {
        return getBook(mediaId);
    }

    /**
     * The book, loaded when it was not loaded before.
     */
    public void loadBook(BaseActivity activity, String mediaId, ResultCallback<BookData> callback) {
        BookData book = getBook(mediaId);
        if (book == null) {
            BookRow row = new BookRow();
            row.userId = AppInitializer.userSession.user.userId;
            row.mediaId = mediaId;
            book = new BookData(row, mediaId);
        }
        loadBook(book, true, activity, callback);
    }

    /**
     * Loads the book from the server unless useCache and it was loaded before; shows the loading
     * dialog meanwhile.
     */
    public void loadBook(BookData book, boolean useCache, BaseActivity activity, ResultCallback<BookData> callback) {
        if (useCache && book.isLoaded()) {
            callback.onFinish(true, book);
            return;
        }
        if (activity != null) activity.showLoading();
        book.load((ok, loaded) -> {
            if (activity != null) activity.hideLoading();
            if (ok) {
                synchronized (this) {
                    books.put(loaded.getMediaId(), loaded);
                }
            }
            callback.onFinish(ok, loaded);
        });
    }

    /**
     * The shared book's lesson (its first one when the share names none) as a story book.
     */
    public static BVStoryBook createStoryBook(SShare share) {
        SLesson lesson = new SLesson();
        lesson.lessonId = share.lessonId != null ? share.lessonId : share.mediaId;
        lesson.mediaId = share.mediaId;
        lesson.title = share.title;
        lesson.snapshotUrl = share.snapshotUrl;
        lesson.hasAudio = share.hasAudio;
        lesson.hasVideo = share.hasVideo;
        lesson.hasPhoto = share.hasPhoto;
        lesson.isLock = share.isLock;
        lesson.contentType = share.contentType;
        lesson.bookType = share.bookType;
        lesson.paidBookType = share.paidBookType;
        lesson.openType = share.openType;
        lesson.examUrl = share.examUrl;
        BVStoryBook book = new BVStoryBook(lesson, share.mediaId);
        book.setValidDate(share.validDate);
        return book;
    }

    /**
     * A locked paid book offers to be paid for (unlocked by an exchange code).
     */
    public static boolean canShowPay(SShare share, BVStoryBook book) {
        return book.isLocked() && share.paidBookType != null && !share.paidBookType.isEmpty();
    }

    /**
     * An open book with audio or pictures that is not downloaded yet offers its download.
     */
    public static boolean canShowDownload(SShare share, BVStoryBook book) {
        return !book.isLocked() && !book.isDownloaded() && (share.hasAudio || share.hasPhoto);
    }
}
