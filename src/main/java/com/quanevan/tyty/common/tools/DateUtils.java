package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.text.TextUtils;

import com.quanevan.common.app.AppGlobals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times as the server writes them: "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd" for a day),
 * compared with the app's clock (AppGlobals.Providers.ElapsedClock).
 */
public class DateUtils {
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Spans to go back by in getDateBefore.
     */
    public enum dateType {
        oneWeek, oneMonth, threeMonths, halfYear, oneYear
    }

    /**
     * Parses a server time or day, and formats a date with a pattern.
     */
    public static class Formatter {
        /**
         * Returns null for a null or empty text; throws IllegalArgumentException for a text that
         * is no time.
         */
        public Date parse(String text) {
            if (TextUtils.isEmpty(text)) return null;
            String pattern = text.length() > 10 ? (text.length() > 16 ? TIME_PATTERN : "yyyy-MM-dd HH:mm") : DATE_PATTERN;
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException e) {
                throw new IllegalArgumentException("not a time: " + text, e);
            }
        }

        public String format(Date date, String pattern) {
            return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
        }

        /** The server time or day written with the pattern. */
        public String reformat(String time, String pattern) {
            return DateUtils.format(time, pattern);
        }

        public String format(String time, String pattern) { return DateUtils.format(time, pattern); }
        /** The server time as "yyyy-MM-dd HH:mm". */
        public String format(String time) { return DateUtils.format(time, "yyyy-MM-dd HH:mm"); }
        /** The server time as "MM-dd HH:mm". */
        public String formatTime(String time) { return DateUtils.format(time, "MM-dd HH:mm"); }
        /** The day of the server time, "yyyy-MM-dd" with the year, else "MM-dd". */
        public String toDateString(String time, boolean withYear) { return DateUtils.format(time, withYear ? DATE_PATTERN : "MM-dd"); }
        /** The day as "MM/dd". */
        public String toShortDate(String day) { return DateUtils.format(day, "MM/dd"); }
        public String now() { return DateUtils.now(); }
        public String today() { return DateUtils.today(); }
        public boolean isToday(String time) { return DateUtils.isToday(time); }
        public boolean isSameDay(String a, String b) { return DateUtils.isSameDay(a, b); }
    }

    public static final Formatter formatter = new Formatter();

    /**
     * The days and times of this class under the helper names that callers reach them by
     * (DateUtils.dayUtil.today(), DateUtils.timeUtil.isBefore(a, b)...).
     */
    public static class Helper extends Formatter {
        /** The pattern of format(time): the day ("yyyy-MM-dd") unless given. */
        private final String pattern;

        public Helper() {
            this(DATE_PATTERN);
        }

        public Helper(String pattern) {
            this.pattern = pattern;
        }

        public String format(String time) { return DateUtils.format(time, pattern); }
        public Date parseDate(String time) { return parse(time); }
        public String formatDate(Date date, String pattern) { return format(date, pattern); }
        /** Below 0 when the day is before today, 0 for today, above 0 after it. */
        public int compareWithToday(String day) { return DateUtils.daysUntil(day); }
        public Calendar toCalendar(String time) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(DateUtils.toMillis(time));
            return c;
        }
        public Calendar parseToCalendar(String time) { return toCalendar(time); }
        /** The weekday numbered 1 (Monday) to 7 (Sunday). */
        public int getDayOfWeek(Calendar calendar, Object unused) {
            int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            return index == 0 ? 7 : index;
        }
        public String todayText() { return DateUtils.today(); }
        public String getToday() { return DateUtils.today(); }
        /** The day the given number of days after today. */
        public String dateAfterDays(int days) { return DateUtils.addDays(DateUtils.today(), days); }
        public String addDays(String day, int days) { return DateUtils.addDays(day, days); }
        public int daysUntil(String day) { return DateUtils.daysUntil(day); }
        public int daysFromToday(String day) { return DateUtils.daysUntil(day); }
        public int daysFromNow(String day) { return DateUtils.daysUntil(day); }
        public boolean isExpired(String time) { return DateUtils.isExpired(time); }
        public boolean isBefore(String first, String second) { return DateUtils.isBefore(first, second); }
        public boolean isNotAfter(String first, String second) { return !DateUtils.isBefore(second, first); }
        public String thisMonth() { return DateUtils.thisMonth(); }
        public String lastMonth() { return DateUtils.lastMonth(); }
        public String lastWeek() { return DateUtils.lastWeek(); }
        /** The weekday's name of the day ("周一"...). */
        /** The weekday's name of a day, given as "yyyy-MM-dd" or "yyyy/MM/dd". */
        public String labelOf(String day) { return DateUtils.getWeekdayName(day == null ? null : day.replace('/', '-')); }
        public String getDateOffsetDay(String day, int days) { return DateUtils.addDays(day, days); }
        public String getDateOffsetMonth(String day, int months) { return DateUtils.addMonths(day, months); }
    }

    public static final Helper dayUtil = new Helper(), timeUtil = dayUtil, dateHelper = dayUtil, timeHelper = dayUtil,
            instance = dayUtil, shared = dayUtil, standard = dayUtil, comparator = dayUtil, dateChecker = dayUtil, Days = dayUtil,
            INSTANCE = dayUtil, Companion = dayUtil, calendarFormat = dayUtil, calendarHelper = dayUtil,
            dateFormat = dayUtil, dateFormatter = dayUtil, dayFormat = dayUtil,
            dateTimeFormat = new Helper("yyyy-MM-dd HH:mm"), shortFormat = new Helper("MM-dd"),
            dayLabeler = dayUtil, date = dayUtil;

    public static String currentTimeText() { return now(); }
    public static String currentDateText() { return today(); }
    public static String getNow() { return now(); }
    public static String getNowDateString() { return today(); }
    public static String getCurrentTime() { return now(); }
    public static String getNowTimeString() { return now(); }
    public static String getTodayDate() { return today(); }
    public static String getTodayDateString() { return today(); }
    public static String getTodayString() { return today(); }
    public static String dayOfWeek(String date) { return getWeekdayName(date); }
    public static String getWeekDay(String date) { return getWeekdayName(date); }
    public static String weekdayOf(String date) { return getWeekdayName(date); }
    public static long diffMillis(String start, String end) { return millisBetween(start, end); }
    public static long millisFromNow(String time) { return millisUntil(time); }

    public static long nowMillis() {
        return AppGlobals.Providers.ElapsedClock.now();
    }

    /**
     * The app clock's time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String now() {
        return formatter.format(new Date(nowMillis()), TIME_PATTERN);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String today() {
        return formatter.format(new Date(nowMillis()), DATE_PATTERN);
    }

    /**
     * Returns 0 when the text is not a time.
     */
    public static long toMillis(String time) {
        try {
            Date d = formatter.parse(time);
            return d == null ? 0 : d.getTime();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * The day ("yyyy-MM-dd") the given number of months after the day; "" when it is no day.
     */
    public static String addMonths(String day, int months) {
        long millis = toMillis(day);
        if (millis == 0) return "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.add(Calendar.MONTH, months);
        return formatter.format(c.getTime(), DATE_PATTERN);
    }

    /**
     * A server time or day in the given pattern ("" when it is none), e.g. format(t, "MM-dd").
     */
    public static String format(String time, String pattern) {
        long millis = toMillis(time);
        return millis == 0 ? "" : formatter.format(new Date(millis), pattern);
    }

    /**
     * Whole days from today until the day (negative once it has passed); 0 when it is no day.
     */
    public static int daysUntil(String day) {
        long end = toMillis(day);
        if (end == 0) return 0;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(nowMillis());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(end);
        target.set(Calendar.HOUR_OF_DAY, 0);
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((target.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }

    /**
     * Whether the day or time has passed (a day counts until its end).
     */
    public static boolean isExpired(String time) {
        if (TextUtils.isEmpty(time)) return false;
        return time.length() <= 10 ? daysUntil(time) < 0 : millisUntil(time) < 0;
    }

    /**
     * First day of this month, of last month, and the day a week ago ("yyyy-MM-dd").
     */
    public static String thisMonth() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(nowMillis());
        c.set(Calendar.DAY_OF_MONTH, 1);
        return formatter.format(c.getTime(), DATE_PATTERN);
    }

    public static String lastMonth() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(nowMillis());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return formatter.format(c.getTime(), DATE_PATTERN);
    }

    public static String lastWeek() {
        return formatter.format(getDateBefore(dateType.oneWeek, new Date(nowMillis())), DATE_PATTERN);
    }

    public static Date stringToDate(String text, String pattern) {
        try {
            return TextUtils.isEmpty(text) ? null : new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Milliseconds from start to end (negative when end is earlier).
     */
    public static long millisBetween(String start, String end) {
        return toMillis(end) - toMillis(start);
    }

    /**
     * Milliseconds from now until the time; negative when it has passed.
     */
    public static long millisUntil(String time) {
        return toMillis(time) - nowMillis();
    }

    /**
     * Whether the first day or time is earlier than the second.
     */
    public static boolean isBefore(String first, String second) {
        return toMillis(first) < toMillis(second);
    }

    public static int getCurrentHour() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(nowMillis());
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(nowMillis());
        return c.get(Calendar.MINUTE);
    }

    /**
     * Name of the weekday of a day or time ("yyyy-MM-dd..."); "" when it is not one.
     */
    public static String getWeekdayName(String date) {
        long millis = toMillis(date);
        if (millis == 0) return "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekdayName(Date date) {
        if (date == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Name of a weekday numbered 1 (Monday) to 7 (Sunday); "" for another number.
     */
    public static String getWeekdayName(int weekday) {
        return weekday >= 1 && weekday <= 7 ? WEEKDAYS[weekday % 7] : "";
    }

    /**
     * Index of the weekday of a date, 0 (Sunday) to 6 (Saturday).
     */
    public static int getWeekIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Whether two server times or days fall on the same day; false when either is empty.
     */
    public static boolean isSameDay(String a, String b) {
        String da = format(a, DATE_PATTERN), db = format(b, DATE_PATTERN);
        return !da.isEmpty() && da.equals(db);
    }

    public static boolean isToday(String time) {
        return isSameDay(time, today());
    }

    /**
     * The day ("yyyy-MM-dd") the given number of days after the day (before it when negative);
     * "" when it is no day.
     */
    public static String addDays(String day, int days) {
        long millis = toMillis(day);
        if (millis == 0) return "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.add(Calendar.DAY_OF_MONTH, days);
        return formatter.format(c.getTime(), DATE_PATTERN);
    }

    /**
     * "yyyy-MM-dd HH:mm-HH:mm" of a lesson, with the weekday after the day when withWeekday.
     */
    public static String formatTimeRange(String start, String end, boolean withWeekday) {
        long s = toMillis(start), e = toMillis(end);
        if (s == 0) return "";
        String day = formatter.format(new Date(s), DATE_PATTERN);
        String from = formatter.format(new Date(s), "HH:mm");
        String to = e == 0 ? "" : formatter.format(new Date(e), "HH:mm");
        return day + (withWeekday ? " " + getWeekdayName(start) : "") + " " + from + (to.isEmpty() ? "" : "-" + to);
    }

    public static String formatTimeRange(String start, String end) {
        return formatTimeRange(start, end, false);
    }

    /**
     * "yyyy-MM-dd ~ yyyy-MM-dd", with times when withTime.
     */
    public static String formatDatePeriod(String start, String end, boolean withTime) {
        String pattern = withTime ? "yyyy-MM-dd HH:mm" : DATE_PATTERN;
        long s = toMillis(start), e = toMillis(end);
        return (s == 0 ? "" : formatter.format(new Date(s), pattern)) + " ~ " + (e == 0 ? "" : formatter.format(new Date(e), pattern));
    }

    /**
     * A count-down "HH:mm:ss"; 0 or less gives "00:00:00".
     */
    public static String formatCountdown(Context context, long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The time zone shown after a time picker's title when the device is not on the server's time
     * (UTC+8), e.g. " (GMT-05:00)"; else "".
     */
    public static String getTitleSuffix() {
        TimeZone tz = TimeZone.getDefault();
        if (tz.getOffset(nowMillis()) == 8 * 3600 * 1000) return "";
        return " (" + tz.getDisplayName(false, TimeZone.SHORT) + ")";
    }

    /**
     * Whole years from the birthday until today; 0 when there is none.
     */
    public static int getAge(Date birthday) {
        if (birthday == null) return 0;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis());
        Calendar b = Calendar.getInstance();
        b.setTime(birthday);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) age--;
        return Math.max(0, age);
    }

    public static Date getDateBefore(dateType type, Date from) {
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        switch (type) {
            case oneWeek:
                c.add(Calendar.DAY_OF_MONTH, -7);
                break;
            case oneMonth:
                c.add(Calendar.MONTH, -1);
                break;
            case threeMonths:
                c.add(Calendar.MONTH, -3);
                break;
            case halfYear:
                c.add(Calendar.MONTH, -6);
                break;
            case oneYear:
                c.add(Calendar.YEAR, -1);
                break;
        }
        return c.getTime();
    }
}
