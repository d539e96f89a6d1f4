package com.quanevan.tyty.inst.ui.course;

import static com.quanevan.tyty.inst.ui.course.CourseHubTest.find;
import static com.quanevan.tyty.inst.ui.course.CourseHubTest.next;
import static com.quanevan.tyty.inst.ui.course.CourseHubTest.s;
import static com.quanevan.tyty.inst.ui.course.CourseHubTest.tap;
import static com.quanevan.tyty.inst.ui.course.CourseHubTest.waitFor;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.SelectSubjectActivity;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.course.timetable.AllMyTimetableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * The timetables from the teacher's home (Teacher Li teaches the seeded Sunflower and Rainbow
 * lessons): today's lessons and a lesson's detail, another day of the week calendar, past lessons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TimetableTest {

    /** Teacher Li's home, after picking the subject, on the given mode tab. */
    static Activity teacherHome(String mode) {
        Activity subjects = AppHarness.loginAs("13800000001", "123456");
        tap(subjects, "English");
        Activity home = next(subjects, MainNoveltyActivity.class);
        tap(home, mode);
        return home;
    }

    static AllMyTimetableActivity myTimetable() {
        Activity home = teacherHome("教学");
        tap(home, s(R.string.home_tile_timetable));
        return next(home, AllMyTimetableActivity.class);
    }

    @Test
    public void myTimetableListsTodaysLessonsAndOpensOnesDetail() {
        AllMyTimetableActivity timetable = myTimetable();
        waitFor(timetable, "18:00—18:45");
        assertNotNull(find(timetable.getWindow().getDecorView(), "19:00—19:30"));
        tap(timetable, "Lesson 3");
        CourseDetailNewActivity detail = next(timetable, CourseDetailNewActivity.class);
        waitFor(detail, "Phonics 1");
        assertNotNull(find(detail.getWindow().getDecorView(), "Sunflower Class"));
    }

    @Test
    public void theWeekCalendarShowsAnotherDaysLessons() {
        AllMyTimetableActivity timetable = myTimetable();
        waitFor(timetable, "18:00—18:45");
        // A seeded Phonics 1 lesson at 09:00 lies 4 days ahead and 3 days back: one is in this week.
        LocalDate today = LocalDate.now();
        LocalDate day = today.getDayOfWeek().compareTo(DayOfWeek.WEDNESDAY) <= 0 ? today.plusDays(4) : today.minusDays(3);
        tap(timetable, String.valueOf(day.getDayOfMonth()));
        waitFor(timetable, "09:00—09:45");
        assertNotNull(find(timetable.getWindow().getDecorView(), "Phonics 1"));
    }

    @Test
    public void pastLessonsListTheTeachersEndedLessons() {
        Activity home = teacherHome("教学");
        tap(home, s(R.string.home_tile_course));
        CourseActivity hub = next(home, CourseActivity.class);
        waitFor(hub, "18:00—18:45");
        tap(hub, "往期课节");
        HistoryCourseActivity history = next(hub, HistoryCourseActivity.class);
        waitFor(history, "Rainbow Class");
        assertNotNull(find(history.getWindow().getDecorView(), "Lesson 2"));
    }
}
