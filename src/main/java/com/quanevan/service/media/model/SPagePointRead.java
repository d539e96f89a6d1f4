/*
 * The point-read items of one page, kept in a list.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

import java.util.List;

public class SPagePointRead implements java.io.Serializable {
    public List<SPointReadItem> items;
}
