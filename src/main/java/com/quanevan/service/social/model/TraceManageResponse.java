/*
 * Service result for trace rows. Its data holds the TraceDetail rows, the QuickChosen choices and
 * a total count.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.user.model.QuickChosen;

import java.util.List;

public class TraceManageResponse extends ServiceResult {
    public Data data;

    public static class Data implements java.io.Serializable {
        public List<TraceManageList.TraceDetail> list;
        public List<QuickChosen> quickChosenList;
        public int total;
    }
}
