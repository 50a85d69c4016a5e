package cloud.quaderio.sdk.localization.serializaers

import kotlinx.datetime.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Custom serializer for converting LocalTime Kotlin object to a Json object with "hours" and "minutes" and vice versa.
 */
internal class LocalTimeOneEntryIntervalSerializer : KSerializer<LocalTime> {
    /** The serial descriptor for the local time serialization. */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("LocalTimeOneEntryInterval") {
            // These element names must match the keys written and read below.
            element<Int>("hours")
            element<Int>("minutes")
        }

    /**
     * Serializes the given LocalTime value to a Json element.
     *
     * @param encoder The encoder to use for serialization.
     * @param value The LocalTime value to serialize.
     */
    override fun serialize(encoder: Encoder, value: LocalTime) {
        // Only JSON is supported, because the time is written as a JsonObject, not through
        // descriptor elements. Any other format fails here with IllegalArgumentException.
        require(encoder is JsonEncoder) {
            "LocalTimeOneEntryIntervalSerializer must be : JsonEncoder for LocalTimeOneEntryInterval"
        }

        // Seconds and nanoseconds are dropped, so 09:30:45 is written as {"hours": 9, "minutes":
        // 30}.
        val jsonObject = buildJsonObject {
            put("hours", value.hour)
            put("minutes", value.minute)
        }

        encoder.encodeJsonElement(jsonObject)
    }

    /**
     * Deserializes a Json element to a LocalTime object.
     *
     * @param decoder The decoder to use for deserialization.
     * @return The deserialized LocalTime object.
     */
    override fun deserialize(decoder: Decoder): LocalTime {
        // Decoding needs a JsonDecoder because the value is read as a whole JSON element. Any
        // other format fails here with IllegalArgumentException.
        require(decoder is JsonDecoder) {
            "LocalTimeOneEntryIntervalSerializer must be : JsonDecoder for LocalTimeOneEntryInterval"
        }
        val jsonObject = decoder.decodeJsonElement().jsonObject
        // LocalTime rejects an hour outside 0..23 or a minute outside 0..59, so {"hours": 24,
        // "minutes": 0} fails. Seconds and nanoseconds are always zero.
        return LocalTime(
            hour = jsonObject["hours"]?.jsonPrimitive?.int
                ?: throw IllegalArgumentException("'hours' is missing while decoding JSON"),
            minute = jsonObject["minutes"]?.jsonPrimitive?.int
                ?: throw IllegalArgumentException("'minutes' is missing while decoding JSON"),
        )
    }
}
