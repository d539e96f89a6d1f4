/*
 * A service answer that carries a list of LSCategory entries under categories.
 */
package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class CategoriesResponse extends ServiceResult {
    public List<LSCategory> categories;
}
