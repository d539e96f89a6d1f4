package com.quanevan.testing;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/**
 * Before any test: the seed's lessons stand at hours of today ("@+0 19:00"), so the tests' JVM (app and
 * stand-in alike) runs in a time zone where it is now noon, whatever hour this machine's clock shows:
 * today's evening lessons are still to come.
 */
public class NoonTimeZone extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }
}
