/*
 * A single word, held as one string in word.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class Word implements java.io.Serializable {
    public String word;
}
