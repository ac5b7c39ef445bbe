/*
 * Tests date parsing, week membership and week ranges. Zone-dependent tests run with Amsterdam as
 * the default Joda zone, one hour ahead of UTC in February.
 */
package app.utils

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateTimeUtilsTest {

    /**
     * Restores the previous default zone even when an assertion fails, so later tests see the zone
     * they expect.
     */
    private fun inAmsterdam(test: () -> Unit) {
        val zone = DateTimeZone.getDefault()
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Amsterdam"))
        try { test() } finally { DateTimeZone.setDefault(zone) }
    }

    @Test
    fun parsesDayFirstFormatsAndIso() = inAmsterdam {
        val halfTen = DateTime(2020, 2, 1, 10, 30)
        assertEquals(halfTen, DateTimeUtils.stringToDateTime("01-02-2020 10:30"))
        // With Z the text is UTC, so only instants are compared: 10:30 UTC is 11:30 in Amsterdam,
        // and DateTime equality would also compare the zone.
        assertEquals(DateTime(2020, 2, 1, 10, 30, DateTimeZone.UTC).millis, DateTimeUtils.stringToDateTime("01-02-2020T10:30:00Z")!!.millis)
        assertEquals(halfTen, DateTimeUtils.stringToDateTime("01-02-2020T10:30:00"))
        assertEquals(DateTime(2020, 2, 1, 0, 0), DateTimeUtils.stringToDateTime("01-02-2020"))
        assertEquals(DateTime(2020, 2, 1, 0, 0), DateTimeUtils.stringToDateTime("1 February 2020"))
        assertEquals(DateTime(2020, 2, 1, 10, 30, DateTimeZone.UTC).millis, DateTimeUtils.stringToDateTime("2020-02-01T10:30:00Z")!!.millis)
        // Slash-separated dates match none of the accepted formats and give null.
        assertNull(DateTimeUtils.stringToDateTime("2020/02/01"))
    }

    @Test
    fun weeksCountTheYearAndNotTheZone() = inAmsterdam {
        val now = DateTime.now()
        // Noon UTC today is 13:00 on the same date in Amsterdam, so it is in the current week.
        assertTrue(DateTimeUtils.isCurrentWeek(LocalDate.now().toDateTime(LocalTime.MIDNIGHT.plusHours(12), DateTimeZone.UTC)))
        // The same week number a year earlier must not count as the current week.
        assertFalse(DateTimeUtils.isCurrentWeek(now.withWeekyear(now.weekyear - 1)))
        assertFalse(DateTimeUtils.isLastWeek(now.minusWeeks(1).withWeekyear(now.weekyear - 2)))
        assertFalse(DateTimeUtils.isNextWeek(now.plusWeeks(1).withWeekyear(now.weekyear + 2)))
    }

    @Test
    fun weekRangeForMondayAndSundayStart() {
        fun week(date: DateTime, start: Int) = DateTimeUtils.firstAndLastDayOfWeek(date, start)!!.let { listOf(it.first, it.second) }
        val wednesday = DateTime(2024, 1, 10, 9, 0)
        // For Wednesday 10 January 2024, start day 1 gives Monday 8 to Sunday 14, keeping the time
        // of day. Start day 7 gives Sunday 7 to Saturday 13.
        assertEquals(listOf(DateTime(2024, 1, 8, 9, 0), DateTime(2024, 1, 14, 9, 0)), week(wednesday, 1))
        assertEquals(listOf(DateTime(2024, 1, 7, 9, 0), DateTime(2024, 1, 13, 9, 0)), week(wednesday, 7))
        // A Sunday with start day 7 begins its own week.
        assertEquals(listOf(DateTime(2024, 1, 14, 9, 0), DateTime(2024, 1, 20, 9, 0)), week(DateTime(2024, 1, 14, 9, 0), 7))
        // Start day 0 gives null.
        assertNull(DateTimeUtils.firstAndLastDayOfWeek(wednesday, 0))
    }
}
