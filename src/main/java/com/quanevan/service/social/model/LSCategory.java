/*
 * A Serializable category entry, carried in lists by CategoriesResponse and
 * AmuseLearnCategoriesResponse; all its fields are public and set directly.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class LSCategory implements java.io.Serializable {
    public int bookCount;
    public String id;
    public boolean hasCategoryRelation;
    public String paidBookTypeKey;
    public String title;
    public String categoryLogoUrl;
}
