/*
 * Sets the run's default zone once, at run start, for java.util and Joda alike.
 */
package com.almedor.meldarel

import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import java.util.TimeZone

/**
 * The test run's clock: the run takes the fixed-offset zone in which it starts at midday, so that
 * data posted minutes or hours before "now" falls on the day that the tests check, at any hour.
 * Surefire registers it (pom.xml); it runs before any test reads the zone.
 */
class MiddayClock : RunListener() {
    override fun testRunStarted(description: Description?) {
        // At 15:30 UTC, 930 minutes into the day, offset is 720 - 930 = -210, giving GMT-03:30 and
        // local noon. Offsets range from -719 to +720.
        val offset = 12 * 60 - (System.currentTimeMillis() / 60_000 % (24 * 60)).toInt() // local = UTC + offset (minutes)
        val id = String.format("GMT%s%02d:%02d", if (offset < 0) "-" else "+", Math.abs(offset) / 60, Math.abs(offset) % 60)
        System.setProperty("user.timezone", id) // Joda reads this first
        TimeZone.setDefault(TimeZone.getTimeZone(id))
    }
}
