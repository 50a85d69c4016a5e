@file:JvmName("DateKt")

package cloud.quaderio.sdk.localization.attributes

import kotlin.time.Clock

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.atDate
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Creates a [Date] object from [LocalDateTime].
 *
 * @param dateTime The local date and time to be serialized.
 * @param timeZone The time zone to interpret the [dateTime] in.
 * @param format The desired pattern for the human-readable format.
 * @return A new [Date] instance containing the ISO string, formatted string, and pattern.
 */
fun Date(
    dateTime: kotlinx.datetime.LocalDateTime,
    timeZone: TimeZone = TimeZone.UTC,
    format: String = "dd-MM-yyyy HH:mm"
): Date {
    // The formatter is rebuilt on every call from the caller's pattern. A pattern that
    // byUnicodePattern cannot handle fails here, before any value is produced.
    val formatter = LocalDateTime.Format { byUnicodePattern(format) }
    // dateTime is read as wall-clock time in timeZone and converted to an instant, so the stored
    // string is always in UTC. A trailing Z right after the seconds becomes .00Z, so a UTC instant
    // printed as "…T08:59:00Z" is stored as "…T08:59:00.00Z"; sub-second digits are kept as printed.
    val fullDate = dateTime.toInstant(timeZone).toString().replace(Regex("(:\\d{2})Z$"), "\$1.00Z")
    // The named arguments date, formattedValue and format match only the data class constructor,
    // not these factory overloads.
    return Date(
        date = fullDate,
        formattedValue = formatter.format(dateTime),
        format = format
    )
}

/**
 * Creates a [Date] object from [LocalTime], using the current system date.
 *
 * @param time The time to be formatted.
 * @param timeZone The time zone to combine the date and time.
 * @param format The desired pattern for the human-readable format.
 * @return A new [Date] instance representing the specified time on the current date.
 */
fun Date(
    time: LocalTime,
    timeZone: TimeZone = TimeZone.UTC,
    format: String = "HH:mm"
): Date {
    // Today is taken in timeZone, not in the device zone. Near midnight, UTC and local time can
    // give different dates.
    val today = Clock.System.now().toLocalDateTime(timeZone).date
    val dateTime = time.atDate(today)
    // The formatter reads the full dateTime, so a caller pattern with date fields prints today's
    // date. With the default "HH:mm", 08:59 prints as "08:59".
    val formatter = LocalDateTime.Format { byUnicodePattern(format) }
    // The same dateTime feeds both fullDate and formattedValue, so the two always describe the
    // same moment.
    val fullDate = dateTime.toInstant(timeZone).toString().replace(Regex("(:\\d{2})Z$"), "\$1.00Z")
    return Date(
        date = fullDate,
        formattedValue = formatter.format(dateTime),
        format = format
    )
}

/**
 * Creates a [Date] object from [LocalDate], using the current system time.
 *
 * @param date The date to be formatted.
 * @param timeZone The time zone to combine the date and time.
 * @param format The desired pattern for the human-readable format.
 * @return A new [Date] instance representing the specified date with the current time.
 */
fun Date(
    date: LocalDate,
    timeZone: TimeZone = TimeZone.UTC,
    format: String = "dd-MM-yyyy"
): Date {
    // The time of day is read from the clock in timeZone and attached to the given date. Two calls
    // with the same date therefore give different fullDate values.
    val now = Clock.System.now().toLocalDateTime(timeZone).time
    val dateTime = date.atTime(now)
    // The formatter reads the full dateTime, so a caller pattern with time fields prints the
    // current clock time.
    val formatter = LocalDateTime.Format { byUnicodePattern(format) }
    // The formatter only formats the date part by default. The current time, with its sub-second
    // digits, still appears in fullDate.
    val fullDate = dateTime.toInstant(timeZone).toString().replace(Regex("(:\\d{2})Z$"), "\$1.00Z")
    return Date(
        date = fullDate,
        formattedValue = formatter.format(dateTime),
        format = format
    )
}
