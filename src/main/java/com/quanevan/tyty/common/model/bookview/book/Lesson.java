package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.media.model.SLesson;
import com.quanevan.service.media.model.SPagePointRead;
import com.quanevan.service.social.model.course.LectureLiveContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A lesson as kept on this device: the server's lesson with its pages, audio and texts, and the
 * local copy of its audio once downloaded.
 */
public class Lesson {
    private final SLesson data;
    private final LessonDB lessonDb = new LessonDB();
    public String localAudioPath;
    public List<String> texts = new ArrayList<>();
    public List<String> transTexts = new ArrayList<>();
    public ArrayList<SPagePointRead> pagePointReads = new ArrayList<>();

    public Lesson(SLesson data) {
        this.data = data != null ? data : new SLesson();
    }

    public SLesson getData() {
        return data;
    }

    public String getLessonId() {
        return data.lessonId;
    }

    public String getTitle() {
        return data.title;
    }

    public List<String> getPhotoUrls() {
        return data.photoUrls;
    }

    public boolean hasLecture() {
        return data.lectureContent != null;
    }

    public LectureLiveContent getLectureLiveContent() {
        return data.lectureContent;
    }

    /**
     * The local copy of the audio when there is one, else its url.
     */
    public String getAudio() {
        if (isDownloaded()) {
            return localAudioPath;
        }
        return data.audioUrl;
    }

    public boolean isDownloaded() {
        return localAudioPath != null && new File(localAudioPath).isFile();
    }

    public List<String> getTexts() {
        return texts;
    }

    public List<String> getTransTexts() {
        return transTexts;
    }

    public ArrayList<SPagePointRead> getPagePointReads() {
        return pagePointReads;
    }

    public LessonDB getLessonDb() {
        return lessonDb;
    }
}
