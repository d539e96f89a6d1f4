package com.quanevan.tyty.inst.ui.course;

import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.tyty.inst.R;

/**
 * Text helpers of the course screens: the clock part of a lesson time and the names of the live
 * class colour and layout.
 */
public class CourseUtils {

    /**
     * "HH:mm" of a server time "yyyy-MM-dd HH:mm:ss" (or of an "HH:mm[:ss]" time); "" for null.
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        String clock = time.length() > 10 ? time.substring(11) : time;
        return clock.length() > 5 ? clock.substring(0, 5) : clock;
    }

    public static int getNameRes(eClassColorType colorType) {
        return colorType == eClassColorType.cartoon ? R.string.description_class_color_cartoon : R.string.description_class_color_standard;
    }

    public static int getNameRes(eClassLayoutType layoutType) {
        if (layoutType == null) {
            return R.string.description_class_layout_top;
        }
        switch (layoutType) {
            case around:
                return R.string.description_class_layout_around;
            case video:
                return R.string.description_class_layout_video;
            default:
                return R.string.description_class_layout_top;
        }
    }
}
