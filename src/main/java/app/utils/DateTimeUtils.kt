package app.utils

import androidx.core.util.Pair
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatterBuilder
import org.joda.time.format.ISODateTimeFormat

/**
 * Collection of useful functions to work with the datatype of JodaTime's DateTime.
 */
object DateTimeUtils : AppContextUtils() {

    // Public functions

    /**
     * Parses the string with [parseStringToDateTime].
     */
    @JvmStatic
    fun stringToDateTime( dateTime : String? ) : DateTime? {
        // A null argument returns null without logging. A string that none of the parsers accept
        // is logged and also returns null.
        return parseStringToDateTime( dateTime )
    }

    /**
     * Returns the DateTime of NOW
     */
    @JvmStatic
    fun now() : DateTime {
        return DateTime.now()
    }

    /**
     * Returns the DateTime of NOW (UTC)
     */
    @JvmStatic
    fun utcNow() : DateTime {
        return now().withZone( DateTimeZone.UTC )
    }

    /**
     * Converts a string holding seconds since the epoch to a [DateTime].
     */
    fun String.timestampToDateTime() : DateTime? {
        return try {
            // Seconds become milliseconds, so "90" gives 90,000 ms after the epoch, in the default
            // zone. A non-numeric string fails in toLong, is logged and returns null.
            DateTime( this.toLong() * 1000 )
        } catch (exception: Exception) {
            logError( "Unable to format String to DateTime. String = $this", Exception( exception ) )
            null
        }
    }

    /**
     * Determine the number of seconds since the epoch, January 1, 1970, midnight in the UTC time zone.
     */
    fun DateTime.toUnixSeconds() : Long {
        // Integer division truncates toward zero, so 1,999 ms gives 1 and -1,500 ms gives -1.
        return this.millis / 1000
    }


    /**
     * Days use Joda numbering, 1 = Monday through 7 = Sunday, for both the input's dayOfWeek and
     * firstWeekDayOnCalendar. Returns null for a null date or an out-of-range start day. The
     * input's time of day is kept in both results.
     */
    @JvmStatic
    fun firstAndLastDayOfWeek( dateTime : DateTime?, firstWeekDayOnCalendar : Int) : Pair<DateTime?, DateTime?>? {

        // Safety checks
        if (dateTime == null) {
            logError( "dateTimeUtil" + "_getFirstAndLastDayOfAWeek() - dateTime == null", NullPointerException())
            return null
        }
        if (firstWeekDayOnCalendar <= 0 || firstWeekDayOnCalendar > 7) {
            logError( "dateTimeUtil_getFirstAndLastDayOfAWeek() - firstWeekDayOnCalendar is not in range: $firstWeekDayOnCalendar", java.lang.IllegalStateException())
            return null
        }

        // Determine first and last day of week for the given dateTime, using the firstWeekDayOnCalendar
        val weekday = dateTime.dayOfWeek - firstWeekDayOnCalendar
        // A negative offset means the start day comes later in the numbering, so the week began in
        // the previous cycle. Example: Wednesday (3) with Sunday (7) as start gives -4, and 7 +
        // (-4) = 3 days back lands on Sunday. With Monday (1) as start, it goes 2 days back.
        val first = if (weekday >= 0) {
            dateTime.minusDays(weekday)
        }
        else {
            dateTime.minusDays(7 + weekday)
        }
        // Six days after the first day, so the pair spans seven calendar days inclusive.
        val last = first.plusWeeks(1).minusDays(1)
        return Pair(first, last)
    }


    @JvmStatic
    fun monthFromString(dateTime: String?): DateTime? {

        if (dateTime == null) {
            return null
        }

        // Unparseable input has already been logged by the parser and ends here with null.
        val parsedDateTime = parseStringToDateTime(dateTime) ?: return null
        var monthOfYear = 0
        var year = 0
        try {
            monthOfYear = parsedDateTime.monthOfYear
            year = parsedDateTime.year
        } catch (e: NumberFormatException) {
            logError( "dateTimeUtil_getMonthFromString(); exception " + e.message + ". For value: " + dateTime, java.lang.NumberFormatException() )
            return null
        }

        // Built at midnight on day 1 in the default time zone, dropping the parsed day and time.
        return DateTime(year, monthOfYear, 1, 0, 0, 0)
    }


    /**
     * Determines if [dateTime] is in the same week as [now].
     *
     * @return If the [dateTime] is in the same week as [now] [true] is returned, else [false] is returned.
     */
    @JvmStatic
    fun isCurrentWeek(dateTime : DateTime?) : Boolean {
        if (dateTime == null) {
            logError( "dateTimeUtil" + "_isDateTimeCurrentWeek() - dateTime == null", NullPointerException())
            return false
        }
        // Both sides are the Monday that starts their week, so the year counts too. The current
        // date is taken in the default zone, and [dateTime]'s date in its own zone.
        return LocalDate.now().withDayOfWeek(DateTimeConstants.MONDAY) == LocalDate(dateTime).withDayOfWeek(DateTimeConstants.MONDAY)
    }

    /**
     * Determines if [dateTime] is in the week right before the week of [now].
     *
     * @return If the [dateTime] is in the week right before the week of [now] [true] is returned, else [false] is returned.
     */
    @JvmStatic
    fun isLastWeek(dateTime : DateTime?) : Boolean {
        if (dateTime == null) {
            logError( "dateTimeUtil" + "_isDateTimeLastWeek() - dateTime == null", NullPointerException())
            return false
        }
        // The shift is made on the date, not on the number, so week 1 minus one week becomes week
        // 52 or 53 of the previous weekyear.
        return LocalDate.now().minusWeeks(1).withDayOfWeek(DateTimeConstants.MONDAY) == LocalDate(dateTime).withDayOfWeek(DateTimeConstants.MONDAY)
    }

    /**
     * Determines if [dateTime] is in the week right after the week of [now].
     *
     * @return If the [dateTime] is in the week right after the week of [now] [true] is returned, else [false] is returned.
     */
    @JvmStatic
    fun isNextWeek(dateTime : DateTime?) : Boolean {
        if (dateTime == null) {
            logError( "dateTimeUtil" + "_isDateTimeNextWeek() - dateTime == null", NullPointerException())
            return false
        }
        return LocalDate.now().plusWeeks(1).withDayOfWeek(DateTimeConstants.MONDAY) == LocalDate(dateTime).withDayOfWeek(DateTimeConstants.MONDAY)
    }

    /**
     * Determines if [dateTime] is in the same date as [now].
     *
     * @return If the [dateTime] is in the same date as [now] [true] is returned, else [false] is returned.
     */
    @JvmStatic
    fun isToday(dateTime : DateTime?) : Boolean {
        if (dateTime == null) {
            logError( "dateTimeUtil" + "_isDateTimeToday() - dateTime == null", NullPointerException())
            return false
        }
        // Only the calendar date is compared, and the time of day is ignored.
        return LocalDate.now() == LocalDate(dateTime)
    }

    /**
     * Determines if [dateTime] is one day before, the same date or one day after [now].
     *
     * @return If the [dateTime] is yesterday, today or tomorrow, [true] is returned, else [false] is returned.
     */
    @JvmStatic
    fun isTodayTomorrowOrYesterday(dateTime: DateTime?): Boolean {
        // Safety checks
        return if (dateTime == null) {
            logError( "dateTimeUtil" + "_isDateTimeTodayTomorrowOrYesterday() - dateTime == null", NullPointerException())
            false
        }
        else
            isToday(dateTime) || isTomorrow(dateTime) || isYesterday(dateTime)
    }

    /**
     * Determines if [dateTime] is one day after [now].
     *
     * @return If the [dateTime] is one day after [now] [true] is returned, else [false] is returned.
     */
    @JvmStatic
    fun isTomorrow(dateTime : DateTime?) : Boolean {
        if (dateTime == null) {
            logError( "dateTimeUtil" + "_isDateTimeTomorrow() - dateTime == null", NullPointerException())
            return false
        }
        return LocalDate.now().plusDays(1) == LocalDate(dateTime)
    }

    /**
     * Determines if [dateTime] is one day before [now].
     *
     * @return If the [dateTime] is one day before [now] [true] is returned, else [false] is returned.
     */
    @JvmStatic
    fun isYesterday(dateTime : DateTime?) : Boolean {
        if (dateTime == null) {
            logError( "dateTimeUtil" + "_isDateTimeYesterday() - dateTime == null", NullPointerException())
            return false
        }
        return LocalDate.now().minusDays(1) == LocalDate(dateTime)
    }

    /**
     * Tries to parse the string in the first dateTime format that works. Prevents getting a null value if string format can change.
     * Uses Joda's DateTimeFormatterBuilder with multiple parsers.
     *
     * NOTE: The order of the formats (the DateTimeParsers) is very important!
     *
     * @return If any dateTime format works, the DateTime is returned, else [null] is returned.
     */
    @JvmStatic
    fun parseStringToDateTime( dateTime : String? ) : DateTime? {
        // A parse failure surfaces as IllegalArgumentException and is logged here.
        return try {
            val ddMMyyyyTimeBuilder = DateTimeFormat.forPattern( "dd-MM-yyyy HH:mm" ).parser
            val ddMMyyyyZoneBuilder = DateTimeFormat.forPattern( "dd-MM-yyyy'T'HH:mm:ssZ" ).parser
            val isoBuilder          = ISODateTimeFormat.dateTimeParser().parser
            // Month names are read in the default locale, so full month names in another language
            // fail this parser.
            val dMMMMyyyyBuilder  = DateTimeFormat.forPattern( "d MMMM yyyy" ).parser
            val timeBuilder     = DateTimeFormat.forPattern( "dd-MM-yyyy'T'HH:mm:ss" ).parser
            val dateBuilder     = DateTimeFormat.forPattern( "dd-MM-yyyy" ).parser

            dateTime?.let {
                // Parsers are tried in array order, and the first one that consumes the whole
                // string wins. An earlier pattern therefore takes precedence over a later one that
                // would also match. The null printer means this formatter can only parse.
                DateTimeFormatterBuilder()
                    .append( null, arrayOf( ddMMyyyyTimeBuilder, ddMMyyyyZoneBuilder, isoBuilder, dMMMMyyyyBuilder, timeBuilder, dateBuilder ) )    // Format order is important
                    .toFormatter()
                    .parseDateTime( it )
            }
        }
        catch (e: java.lang.IllegalArgumentException) {
            logError( "dateTimeUtil_parseStringToDateTime() - dateTime: $dateTime", Throwable(e))
            null
        }
    }

    /**
     * Tries to parse the string in the first dateTime format that works. Prevents getting a null value if string format can change.
     * The parsed string is converted to UTC.
     *
     * NOTE: The order of the formats (the DateTimeParsers) is very important!
     *
     * @return If any dateTime format works, the DateTime is returned, else [null] is returned.
     */
    @JvmStatic
    fun parseStringToUtcDateTime( dateTime : String? ) : DateTime? {
        // withZone keeps the same instant and only changes the zone used for its fields.
        return parseStringToDateTime( dateTime )
            ?.withZone( DateTimeZone.UTC )
    }

}
