/*
 * Serializable evaluation item: a title, a list of Rate entries and a score string.
 */
package com.quanevan.service.social.model.evaluatecenter;

import java.io.Serializable;

import java.util.List;

public class Item implements java.io.Serializable {
    public String itemTitle;
    public List<Rate> rates;
    public String itemScore;
}
