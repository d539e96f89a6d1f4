/*
 * A word book category with its id and title.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class WordBookCategory implements java.io.Serializable {
    public String id;
    public String title;
}
