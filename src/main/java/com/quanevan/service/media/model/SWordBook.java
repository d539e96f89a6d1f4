package com.quanevan.service.media.model;

import java.io.Serializable;

/**
 * A word book: its words count and the learner's state of it.
 */
public class SWordBook implements Serializable {
    public int id;
    public String title;
    public int wordsCount;
    public eLearnStatus learnStatus;
    public boolean selected;
}
