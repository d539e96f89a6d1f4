package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

/**
 * The picker's listener when the content is chosen for a course (not for a homework workcell):
 * SelectBookActivity then queries its recent history for courses.
 */
public interface SelectContent {
}
