/*
 * A service answer holding a list of LSCategory entries, with a boolean hasmore field beside it.
 */
package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class AmuseLearnCategoriesResponse extends ServiceResult {
    public boolean hasmore;
    public List<LSCategory> categories;
}
