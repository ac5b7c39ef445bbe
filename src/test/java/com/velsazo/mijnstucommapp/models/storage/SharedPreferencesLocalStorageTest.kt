/*
 * Tests SharedPreferencesLocalStorage against the preferences file under Robolectric, reading its
 * key set directly through PreferencesProvider. It covers which keys survive flush, the
 * logout-time and calendar defaults, a JSON round trip of the job filters, and that unknown status
 * message types are ignored.
 */
package com.velsazo.mijnstucommapp.models.storage

import com.velsazo.mijnstucommapp.models.jobs.filter.JobQueryFilters
import com.velsazo.mijnstucommapp.models.jobs.filter.LatLng
import com.velsazo.mijnstucommapp.models.jobs.filter.VacancyFilterCategory
import com.velsazo.mijnstucommapp.models.timetable.CalendarDisplayType
import distance.DistanceUnit
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.PreferencesProvider
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesLocalStorageTest {
    private val storage = SharedPreferencesLocalStorage.getInstance()

    private fun keys() = PreferencesProvider.getSharedPreferences(RuntimeEnvironment.getApplication()).all.keys

    @Test
    fun flushKeepsOnlyThePreservedKeys() {
        storage.storeAccessToken("token")
        storage.storePassCode("1234")
        storage.setHasDismissedForcedUpdateCardForVersion("2.1")
        // A second version is stored too; neither survives the flush.
        storage.setHasDismissedForcedUpdateCardForVersion("3.0")
        storage.storeTestEnvironment(1)
        storage.onAppIsUsedOnce()
        storage.saveUuid(UUID.randomUUID())
        storage.setCalendarDisplayType(CalendarDisplayType.DAY)
        storage.addWhatsNewIds(setOf("7"))
        storage.storeDeviceToken("device")

        storage.flush()

        // Only these six keys are kept. The token, pass code, dismissed versions and the rest are
        // removed, while the environment stored through storeTestEnvironment survives.
        assertEquals(setOf("environment", "is_first_run", "uuid_user", "calendarViewType", "whatsNew", "device_token"), keys())
    }

    @Test
    fun logoutTimeSentinelAndCalendarDefault() {
        // With nothing stored, the logout time reads as null.
        assertNull(storage.studentLogoutTime)
        // Epoch 0 is stored and read back as 0, not treated as absent.
        storage.storeStudentLogoutTime(DateTime(0))
        assertEquals(0L, storage.studentLogoutTime!!.millis)
        // Without a stored choice the calendar shows weeks.
        assertEquals(CalendarDisplayType.WEEK, storage.calendarDisplayType)
    }

    @Test
    fun jobFiltersSurviveJson() {
        // The filters hold a nested category list with floats, so equality checks the whole JSON
        // round trip.
        val filters = JobQueryFilters("nurse", 2, DistanceUnit.MILES, LatLng(52.1, 5.1), "Utrecht",
            listOf(VacancyFilterCategory("Hours", selectedMin = 8f, selectedMax = 32f, options = listOf("a"))))
        storage.storeJobQueryFilters(filters)
        assertEquals(filters, storage.jobQueryFilters)
    }

    @Test
    fun unknownMessageTypesWriteAndReadNothing() {
        storage.storeStatusMessageRequestDate(Date(5000), 3)
        storage.storeStatusMessageCooldownDate(Date(5000), 3)
        // Type 3 writes nothing at all, so the file has no keys.
        assertEquals(setOf<String>(), keys())
        storage.storeStatusMessageRequestDate(Date(5000), 1)
        storage.storeStatusMessageCooldownDate(Date(6000), 2)
        assertEquals(Date(5000), storage.getStatusMessageRequestDate(1))
        assertEquals(Date(6000), storage.getStatusMessageCooldownDate(2))
        // Reads for type 3 fall back to Date(0), not null.
        assertEquals(Date(0), storage.getStatusMessageRequestDate(3))
        assertEquals(Date(0), storage.getStatusMessageCooldownDate(3))
    }
}
