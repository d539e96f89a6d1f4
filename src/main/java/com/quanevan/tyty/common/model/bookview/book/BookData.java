package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SLesson;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.tyty.common.provider.table.BookRow;

import java.util.ArrayList;
import java.util.List;

/**
 * A book of the user: its information and its lessons, loaded from the server by load.
 */
public class BookData {
    private final BookRow row;
    private String mediaId;
    private SMedia media;
    private final List<SLesson> lessons = new ArrayList<>();
    private boolean loaded;
    /** LessonDB's generation when the lessons came: an unlocked code's cache clearing makes them load again. */
    private int cacheGeneration;

    public BookData() {
        this(new BookRow(), null);
    }

    public BookData(BookRow row, String mediaId) {
        this.row = row;
        this.mediaId = mediaId;
    }

    public BookRow getRow() {
        return row;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMedia(SMedia media) {
        this.media = media;
        if (media != null) {
            this.mediaId = media.mediaId;
        }
    }

    /** The lesson (index) where reading of the book starts: its first. */
    public int getReadOption() {
        return 0;
    }

    public SMedia getBookInfo() {
        return media;
    }

    public String getTitle() {
        return media != null ? media.title : null;
    }

    public List<SLesson> getLessons() {
        return lessons;
    }

    public boolean isLoaded() {
        return loaded && cacheGeneration == LessonDB.generation();
    }

    /**
     * The book's first lesson, or null before the book is loaded.
     */
    public LessonCover getCover() {
        return lessons.isEmpty() ? null : new LessonCover(lessons.get(0));
    }

    /**
     * Loads the book's information and then its lessons; the callback gets whether both came.
     */
    public void load(ResultCallback<BookData> callback) {
        ServiceLocator.mediaVoiceService.getMediaInfo(mediaId, null, (mediaResponse, e) -> {
            if (mediaResponse == null || !mediaResponse.isSucess() || mediaResponse.media == null) {
                callback.onFinish(false, this);
                return;
            }
            setMedia(mediaResponse.media);
            ServiceLocator.mediaSpeechService.getBookLessons(mediaId, null, (lessonResponse, e2) -> {
                boolean ok = lessonResponse != null && lessonResponse.isSucess() && lessonResponse.lessons != null;
                if (ok) {
                    lessons.clear();
                    for (SLesson lesson : lessonResponse.lessons) {
                        if (lesson.mediaId == null) lesson.mediaId = mediaId;
                        lessons.add(lesson);
                    }
                    loaded = true;
                    cacheGeneration = LessonDB.generation();
                }
                callback.onFinish(ok, this);
            });
        });
    }
}
