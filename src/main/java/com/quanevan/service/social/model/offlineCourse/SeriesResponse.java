/*
 * Service result listing course series; each Series holds an id, a title and three photo URLs,
 * exposed through getters that return the fields as stored.
 */
package com.quanevan.service.social.model.offlineCourse;

import java.io.Serializable;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class SeriesResponse extends ServiceResult {

    /**
     * Fields and getters are interleaved; each getter returns the field declared just above it.
     */
    public static class Series implements java.io.Serializable {
        public String seriesId;

        public String getSeriesId() {
            return seriesId;
        }
        public String seriesTitle;

        public String getSeriesTitle() {
            return seriesTitle;
        }
        public String appBackPhotoUrl;

        public String getAppBackPhotoUrl() {
            return appBackPhotoUrl;
        }
        public String appTitlePhotoUrl;

        public String getAppTitlePhotoUrl() {
            return appTitlePhotoUrl;
        }
        public String seriesPhotoUrl;

        public String getSeriesPhotoUrl() {
            return seriesPhotoUrl;
        }
    }
    public List<Series> seriesList;

    public List<Series> getSeriesList() {
        return seriesList;
    }
}
