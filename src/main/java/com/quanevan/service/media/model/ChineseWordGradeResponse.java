/*
 * Response of MediaUploadService.getChineseWordGrades. It holds a list of grades, and each grade
 * holds its grade label and a list of volumes. Each volume carries its volume text and a bookId.
 * Every field is public and also has a plain getter.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class ChineseWordGradeResponse extends ServiceResult {

    public static class ChineseGradesBean implements java.io.Serializable {

        /**
         * Nested within a grade, and its list type is written in the fully qualified form.
         */
        public static class VolumesBean implements java.io.Serializable {
            public String volume;

            public String getVolume() {
                return volume;
            }
            public String bookId;

            public String getBookId() {
                return bookId;
            }
        }
        public List<ChineseWordGradeResponse.ChineseGradesBean.VolumesBean> volumes;

        public List<ChineseWordGradeResponse.ChineseGradesBean.VolumesBean> getVolumes() {
            return volumes;
        }
        public String grade;

        public String getGrade() {
            return grade;
        }
    }
    public List<ChineseGradesBean> chineseGrades;

    public List<ChineseGradesBean> getChineseGrades() {
        return chineseGrades;
    }
}
