/*
 * Receives clicks on timetable events; the event may be null.
 */
package timetable

import com.velsazo.mijnstucommapp.models.timetable.TimetableEvent

interface TimetableEventPresenter {
    fun onTimetableEventClicked(event: TimetableEvent?)
}
