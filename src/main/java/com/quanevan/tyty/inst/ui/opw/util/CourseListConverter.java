package com.quanevan.tyty.inst.ui.opw.util;

import android.text.TextUtils;

import com.quanevan.service.social.model.offlineCourse.SeriesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the series lists of the course screens: null entries dropped, and (filter) only
 * series that can be opened, which have an id.
 */
public class CourseListConverter {
    public static List<SeriesResponse.Series> convert(List<SeriesResponse.Series> series) {
        List<SeriesResponse.Series> result = new ArrayList<>();
        if (series != null) {
            for (SeriesResponse.Series s : series) {
                if (s != null) {
                    result.add(s);
                }
            }
        }
        return result;
    }

    public static List<SeriesResponse.Series> filter(List<SeriesResponse.Series> series) {
        List<SeriesResponse.Series> result = new ArrayList<>();
        for (SeriesResponse.Series s : convert(series)) {
            if (!TextUtils.isEmpty(s.getSeriesId())) {
                result.add(s);
            }
        }
        return result;
    }
}
