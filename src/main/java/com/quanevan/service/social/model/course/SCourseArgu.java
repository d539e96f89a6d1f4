/*
 * Serializable argument object for a course: identity, lecture type, groups, lecture list, period
 * figures and price lists, including separate lists of prices to insert, update and delete. Create
 * builds an offline series-course instance from a CourseResponse.Course. getChargeModeStr and
 * getPricingStandardStr summarise coursePrices as display text from string resources.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.R;
import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;

import java.io.Serializable;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class SCourseArgu implements Serializable {
    public String id;
    public String seriesId;
    public String title;
    public String desc;
    public String creator;
    public int number;
    public eLectureType lectureType;
    public String snapshotUrl;
    public List<Period> exceedNumberList;
    public List<Period> residueNumberList;

    public String exceedDay;

    public String duration;
    public List<SGroupInfo> groups;
    public String date;
    public List<SCourseOrder.ClassOrderPeriodsBean> classOrderPeriods;

    public List<SLecture> lectureArr;
    /**
     * Starts true, as does hasCourseEnd, so Create leaves both flags true.
     */
    public boolean hasPurchase = true;
    public eCourseOpenType openType;
    public boolean hasCourseEnd = true;
    public String appBackPhotoUrl;
    /*** 添加是否存在直播课时*/
    public boolean hasLiveBroadcast;
    /*** 批量选取学生*/
    public boolean canBatchSelect;
    public String avaiablePeriod;
    public String exceedPeriod;
    public String classPeriod;
    public String availableDay;

    public List<CoursePrice> coursePrices;
    /*** 新增*/
    public List<CoursePrice> insertCoursePrices;
    /*** 更新*/
    public List<CoursePrice> updateCoursePrices;
    /*** 删除*/
    public List<CoursePricesId> deleteCoursePrices;
    public String courseEndDate;
    public boolean hasGratis;

    /**
     * Same size rules as SArrangedCourse's group helpers: two or more groups for true, and a null
     * list makes all three helpers false.
     */
    public boolean hasMoreGroup() {
        return null == groups || groups.size()<=1 ? false : true;
    }

    public boolean onlyOneGroup() {
        return groups!=null && groups.size()==1;
    }

    public boolean noGroup() {
        return groups!=null && groups.size()==0;
    }

    public static class CoursePricesId implements Serializable {
        String id;

        public CoursePricesId(String id) {
            this.id = id;
        }
    }


    /**
     * Unlike SArrangedCourse.Period the type is an ePeriodType enum, so isOrdinary and isDay
     * compare by identity and are false when the type is null.
     */
    public static class Period implements Serializable {
        public ePeriodType periodType;
        public String periodNumber;
        public String courseId;

        public boolean isOrdinary() {
            return periodType == ePeriodType.ordinary;
        }

        public boolean isDay() {
            return periodType == ePeriodType.day;
        }
    }

    /**
     * Takes only id, title, lesson count, creation date and snapshot from the response. desc is a
     * fixed series remark label, lectureType is offline and openType is seriesCourses; every other
     * field keeps its default.
     */
    public static SCourseArgu Create(CourseResponse.Course courseResponse) {
        SCourseArgu courseArgu = new SCourseArgu();
        courseArgu.id = courseResponse.getCourseId();
        courseArgu.desc = g.c(R.string.description_series_remark);
        courseArgu.title = courseResponse.getCourseTitle();
        courseArgu.number = courseResponse.getLessonNumber();
        courseArgu.lectureType = eLectureType.offline;
        courseArgu.openType = eCourseOpenType.seriesCourses;
        courseArgu.date = courseResponse.getDateCreated();
        courseArgu.snapshotUrl = courseResponse.getSnapshotUrl();
        return courseArgu;
    }

    /**
     * Records which of ordinary, month and day occur in coursePrices, then joins their labels with
     * slashes in that fixed order, whatever the list order or duplicates. Example: prices of type
     * day, ordinary, day give the ordinary label, a slash, then the day label. With no prices, or
     * only other types, the result is the description_wsz label.
     */
    public String getChargeModeStr() {
        boolean isOrdinary = false;
        boolean isMonth = false;
        boolean isDay = false;
        if (null != coursePrices && coursePrices.size() > 0) {
            for (CoursePrice coursePrice : coursePrices) {
                if (coursePrice.getPriceType() == ePeriodType.ordinary) {
                    isOrdinary = true;
                } else if (coursePrice.getPriceType() == ePeriodType.month) {
                    isMonth = true;
                } else if (coursePrice.getPriceType() == ePeriodType.day) {
                    isDay = true;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        if (isOrdinary) {
            sb.append(g.c(R.string.description_ankeshi));
            sb.append("/");
        }
        if (isMonth) {
            sb.append(g.c(R.string.description_anyue));
            sb.append("/");
        }
        if (isDay) {
            sb.append(g.c(R.string.description_antian));
            sb.append("/");
        }
        if (sb.toString().contains("/")) {
            // Drops the trailing slash left after the last label.
            return sb.toString().substring(0, sb.toString().length() - 1);
        } else {
            sb.append(g.c(R.string.description_wsz));
            return sb.toString();
        }
    }

    /**
     * A single price is formatted with its name, total price and quantity into the template for
     * its type. A type other than those three leaves an empty string, and a null type throws
     * NullPointerException from the switch. Two or more prices give only their count, and none
     * gives the description_wsz label.
     */
    public String getPricingStandardStr() {
        String str = "";
        if (null != coursePrices && coursePrices.size() != 0) {
            if (coursePrices.size() == 1) {
                CoursePrice coursePrice = coursePrices.get(0);
                switch (coursePrice.getPriceType()) {
                    case ordinary:
                        str = String.format(g.c(R.string.description_brackets_yuan_per_ordinary),coursePrice.getPriceName(), coursePrice.getTotalPrice(), coursePrice.getQuantity());
                        break;
                    case month:
                        str = String.format(g.c(R.string.description_brackets_yuan_per_month),coursePrice.getPriceName(), coursePrice.getTotalPrice(), coursePrice.getQuantity());
                        break;
                    case day:
                        str = String.format(g.c(R.string.description_brackets_yuan_per_day),coursePrice.getPriceName(), coursePrice.getTotalPrice(), coursePrice.getQuantity());
                        break;
                }
            } else {
                str =String.format(g.c(R.string.description_pricing_standard_count),coursePrices.size());
            }
        } else {
            str = g.c(R.string.description_wsz);
        }
        return str;
    }

}
