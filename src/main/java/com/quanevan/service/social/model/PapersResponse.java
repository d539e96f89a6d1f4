/*
 * A service answer listing Paper entries, with a categoryId string alongside them.
 */
package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class PapersResponse extends ServiceResult {
    public List<Paper> papers;
    public String categoryId;
}
