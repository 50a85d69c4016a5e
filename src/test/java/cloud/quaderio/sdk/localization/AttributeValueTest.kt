/*
 * Tests the AttributeValue factories and typed readers with no server. Each factory sets a type
 * and a JSON value, and the matching valueAs reader turns that value back into the Kotlin value.
 * Date, date-time and time values are checked for their stored UTC string and their formatted
 * form. Time intervals are checked for their hours-and-minutes encoding and their range check. The
 * last test covers readers given no value or a value of the wrong kind. The SDK is initialised
 * before each test with the Robolectric application as its Android context.
 */
package cloud.quaderio.sdk.localization

import cloud.quaderio.sdk.core.app.OneEntryApp
import cloud.quaderio.sdk.localization.attributes.Date
import cloud.quaderio.sdk.localization.attributes.Image
import cloud.quaderio.sdk.localization.attributes.Text
import cloud.quaderio.sdk.localization.attributes.TimeInterval
import cloud.quaderio.sdk.localization.dto.AttributeType
import cloud.quaderio.sdk.localization.dto.AttributeValue
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import kotlin.time.Instant
import kotlin.uuid.Uuid

@RunWith(RobolectricTestRunner::class)
class AttributeValueTest {

    @Before
    fun start() {
        OneEntryApp.initialize("localhost", "app-token") {
            androidContext = RuntimeEnvironment.getApplication()
        }
    }

    @Test
    fun factoriesAreReadBackByTheirReaders() {
        val string = AttributeValue.fromString("hello")
        assertEquals(AttributeType.STRING, string.type)
        assertEquals("hello", string.valueAsString())
        assertEquals(42, AttributeValue.fromInt(42).valueAsInt())
        assertEquals(2.5, AttributeValue.fromDouble(2.5).valueAsDouble(), 0.0)

        val images = listOf(Image(10, "a.png", null, "https://files/a.png"))
        assertEquals(images, AttributeValue.fromImages(images).valueAsImages())
        val texts = listOf(Text("<b>x</b>", "x"))
        assertEquals(AttributeType.TEXT, AttributeValue.fromTexts(texts).type)
        assertEquals(texts, AttributeValue.fromTexts(texts).valueAsText())

        val row = AttributeValue.fromListRow("red")
        assertEquals(AttributeType.LIST, row.type)
        // A list row is a one-element JSON array, not a bare string.
        assertEquals(JsonArray(listOf(JsonPrimitive("red"))), row.value)
    }

    @Test
    fun dateFactoriesKeepUtcAndFormat() {
        // Berlin is UTC+1 in November, so 09:59 local is stored as 08:59Z, while the formatted
        // value keeps the local 09:59 together with its pattern.
        val dateTime = AttributeValue.fromDateTime(LocalDateTime(2025, 11, 18, 9, 59), TimeZone.of("Europe/Berlin"))
        assertEquals(AttributeType.DATE_TIME, dateTime.type)
        assertEquals(Date("2025-11-18T08:59:00.00Z", "18-11-2025 09:59", "dd-MM-yyyy HH:mm"), dateTime.valueAsDate())

        val date = AttributeValue.fromDate(LocalDate(2024, 3, 5)).valueAsDate()
        assertEquals("05-03-2024", date.formattedValue)
        // Only the date part of the stored string is fixed here, and parsing it back in UTC must
        // give the same day.
        assertTrue(date.date.startsWith("2024-03-05T"))
        assertEquals(LocalDate(2024, 3, 5), Instant.parse(date.date).toLocalDateTime(TimeZone.UTC).date)

        val time = AttributeValue.fromTime(LocalTime(14, 7)).valueAsDate()
        assertEquals("14:07", time.formattedValue)
        // A plain time is stored with its clock time in UTC; the date part in front of it is not
        // checked.
        assertTrue(time.date.endsWith("T14:07:00.00Z"))
    }

    @Test
    fun timeIntervalIsWrittenAsHoursAndMinutes() {
        val id = Uuid.parse("0b7a4c8e-3f47-4c1e-9c53-1d2f8a6b9e01")
        val interval = TimeInterval(
            intervalId = id,
            values = listOf(
                TimeInterval.TimeIntervalValue(
                    id = id,
                    dates = listOf(Instant.parse("2025-01-02T10:00:00Z")),
                    times = listOf(listOf(LocalTime(9, 30, 45), LocalTime(18, 0))),
                )
            ),
        )
        val element = Json.encodeToJsonElement(interval)
        // Seconds are dropped when written, so 09:30:45 becomes hours 9 and minutes 30.
        val times = element.jsonObject["values"]!!.jsonArray[0].jsonObject["times"]!!
        assertEquals("""[[{"hours":9,"minutes":30},{"hours":18,"minutes":0}]]""", times.toString())

        val read = AttributeValue(AttributeType.TIME_INTERVAL, element).valueAsTimeInterval()
        // Reading back gives 09:30, with the 45 seconds gone.
        assertEquals(LocalTime(9, 30), read.values[0].times[0][0])
        assertEquals(Instant.parse("2025-01-02T10:00:00Z"), read.values[0].dates[0])

        // Changing 18 to 24 hours makes the reader throw, so an hour of 24 is refused instead of
        // wrapping to the next day.
        val badHours = Json.parseToJsonElement(element.toString().replace("\"hours\":18", "\"hours\":24"))
        assertFailsWith<IllegalArgumentException> { AttributeValue(AttributeType.TIME_INTERVAL, badHours).valueAsTimeInterval() }

        val pair = AttributeValue.fromTimeInterval(LocalDateTime(2025, 1, 2, 9, 0), LocalDateTime(2025, 1, 2, 17, 0))
        // A start-end pair is written as one two-element list of local date-times, without seconds
        // or zone.
        assertEquals("""[["2025-01-02T09:00","2025-01-02T17:00"]]""", pair.value.toString())
    }

    @Test
    fun readersRefuseAnEmptyOrMismatchedValue() {
        // A value built from a type alone has no value, and reading it fails with this message.
        val error = assertFailsWith<IllegalArgumentException> { AttributeValue(AttributeType.STRING).valueAsString() }
        assertEquals("An empty value was found", error.message)
        // Reading a string as an int fails while decoding, with a SerializationException rather
        // than an IllegalArgumentException.
        assertFailsWith<SerializationException> { AttributeValue.fromString("x").valueAsInt() }
    }
}
