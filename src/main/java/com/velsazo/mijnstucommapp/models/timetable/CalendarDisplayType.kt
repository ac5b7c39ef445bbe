/*
 * Three calendar views by span: one day, one week, one month.
 */
package com.velsazo.mijnstucommapp.models.timetable

enum class CalendarDisplayType {
    DAY,
    WEEK,
    MONTH
}
