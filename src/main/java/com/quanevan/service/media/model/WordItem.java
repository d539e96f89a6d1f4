/*
 * A gate of words with its id, name, index, word list, and check and expand flags. It can be
 * copied through clone.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;
import java.util.ArrayList;

import java.util.List;

public class WordItem implements java.io.Serializable, Cloneable {
    public String gateId;
    public List<String> words;
    public String gateName;
    public boolean isChecked;
    public boolean isExpand;
    public int gateIndex;

    /** A copy of the gate with its own word list. */
    @Override
    public Object clone() {
        try {
            WordItem copy = (WordItem) super.clone();
            // words gets a new ArrayList, so the copy's list can change without touching this
            // one's; null stays null.
            copy.words = words == null ? null : new java.util.ArrayList<>(words);
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here.
            throw new AssertionError(e);
        }
    }
}
