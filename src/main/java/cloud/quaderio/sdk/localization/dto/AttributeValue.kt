/*
 * Builds typed attribute values whose payload is JSON. Each factory pairs an AttributeType tag
 * with the kotlinx.serialization encoding of its input, so the tag and the payload are produced
 * together. Date, time and date-time inputs are wrapped in Date together with a time zone and a
 * pattern. A time interval is the one case that builds its JSON array by hand.
 */
package cloud.quaderio.sdk.localization.dto

import cloud.quaderio.sdk.localization.Attributable
import cloud.quaderio.sdk.localization.attributes.Date
import cloud.quaderio.sdk.localization.attributes.Image
import cloud.quaderio.sdk.localization.attributes.Text
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Both fields are nullable and default to null, so input that lacks the type or value key
 * deserializes to null rather than failing.
 */
@Serializable
data class AttributeValue(
    override val type: AttributeType? = null,
    override val value: JsonElement? = null
): Attributable {

    companion object {

        fun fromString(value: String): AttributeValue = AttributeValue(
            AttributeType.STRING, Json.encodeToJsonElement(value)
        )

        fun fromDouble(value: Double): AttributeValue = AttributeValue(
            AttributeType.REAL, Json.encodeToJsonElement(value)
        )

        fun fromInt(value: Int): AttributeValue = AttributeValue(
            AttributeType.INTEGER, Json.encodeToJsonElement(value)
        )

        fun fromImages(value: List<Image>): AttributeValue = AttributeValue(
            AttributeType.IMAGE, Json.encodeToJsonElement(value)
        )

        fun fromTexts(value: List<Text>): AttributeValue = AttributeValue(
            AttributeType.TEXT, Json.encodeToJsonElement(value)
        )

        /**
         * The rows are encoded as a JSON array of strings, and an empty list gives [].
         */
        fun fromListRows(values: List<String>): AttributeValue = AttributeValue(
            AttributeType.LIST, Json.encodeToJsonElement(values)
        )

        /**
         * A single row becomes a one-element list, so "a" is stored as ["a"].
         */
        fun fromListRow(value: String): AttributeValue = fromListRows(listOf(value))

        fun fromDateTime(
            dateTime: LocalDateTime, timeZone: TimeZone = TimeZone.UTC, format: String = "dd-MM-yyyy HH:mm"
        ): AttributeValue = AttributeValue(
            AttributeType.DATE_TIME, Json.encodeToJsonElement(Date(dateTime, timeZone, format))
        )

        /**
         * This uses the same Date wrapper as fromDateTime and fromDate; only the tag and the
         * default pattern differ.
         */
        fun fromTime(
            time: LocalTime, timeZone: TimeZone = TimeZone.UTC, format: String = "HH:mm"
        ): AttributeValue = AttributeValue(
            AttributeType.TIME, Json.encodeToJsonElement(Date(time, timeZone, format))
        )

        fun fromDate(
            date: LocalDate, timeZone: TimeZone = TimeZone.UTC, format: String = "dd-MM-yyyy"
        ): AttributeValue = AttributeValue(
            AttributeType.DATE, Json.encodeToJsonElement(Date(date, timeZone, format))
        )

        fun fromTimeInterval(
            start: LocalDateTime,
            end: LocalDateTime
        ): AttributeValue {
            // A single [start, end] pair wrapped in an outer array
            val list = buildJsonArray {
                add(buildJsonArray {
                    // Start and end use LocalDateTime's own serializer rather than Date, so no
                    // zone or pattern is stored, and the payload has the shape [[start, end]].
                    add(Json.encodeToJsonElement(start))
                    add(Json.encodeToJsonElement(end))
                })
            }
            return AttributeValue(AttributeType.TIME_INTERVAL, list)
        }
    }

}
