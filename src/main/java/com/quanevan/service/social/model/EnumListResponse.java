/*
 * Both lists hold EnumItemBean entries from the user model package. They sit inside a nested
 * Serializable Data object, so callers read data.traceStage and data.intentionLevel.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.user.model.EnumItemBean;

import java.util.List;

/**
 * The enrollment enumerations: trace stages and intention levels.
 */
public class EnumListResponse extends ServiceResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public List<EnumItemBean> traceStage;
        public List<EnumItemBean> intentionLevel;
    }
}
