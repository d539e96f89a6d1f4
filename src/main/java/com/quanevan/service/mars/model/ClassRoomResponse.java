/*
 * Response of MarsService.getClassRooms: the classroom list in data, each entry holding an id and
 * a title.
 */
package com.quanevan.service.mars.model;

import com.quanevan.service.common.ServiceResult;

import java.io.Serializable;
import java.util.List;

/**
 * The classrooms of the institution.
 */
public class ClassRoomResponse extends ServiceResult {
    public List<ClassRoomBean> data;

    public static class ClassRoomBean implements Serializable {
        public String id;
        public String title;
    }
}
