/*
 * Converts OneEntryException to and from a JSON object holding statusCode, message and an optional
 * pageData, and rejects any non-JSON decoder or encoder. Deserializing reads the whole element as
 * one object and requires statusCode and message. It then picks the subclass from the status code.
 * Serializing writes the same fields back, so a value survives a round trip.
 */
package cloud.quaderio.sdk.core.exception

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object OneEntryExceptionSerializer : KSerializer<OneEntryException> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("OneEntryException") {
        element<Int>("statusCode")
        element<String>("message")
        element<JsonElement?>("pageData", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): OneEntryException {
        require(decoder is JsonDecoder) { "This serializer only works with JSON" }
        // jsonObject throws if the payload is an array or primitive rather than an object.
        val jsonObject = decoder.decodeJsonElement().jsonObject

        // A missing key raises SerializationException, while a present but non-integer value fails
        // inside the int conversion instead.
        val statusCode = jsonObject["statusCode"]?.jsonPrimitive?.int
            ?: throw SerializationException("Missing 'statusCode'")
        // A string message is read as its content, without JSON quotes; a non-string message is
        // kept as its JSON text.
        val message = jsonObject["message"]?.let { (it as? JsonPrimitive)?.contentOrNull ?: it.toString() }
            ?: throw SerializationException("Missing 'message'")
        // pageData is kept as raw JSON and is null when the key is absent.
        val pageData = jsonObject["pageData"]

        // Only 401, 404 and 500 get dedicated types; for example 403 or 400 falls through to
        // RegularException.
        return when (statusCode) {
            401 -> OneEntryException.UnauthorizedException(statusCode, message, pageData)
            404 -> OneEntryException.NotFoundException(statusCode, message, pageData)
            500 -> OneEntryException.InternalServerException(statusCode, message, pageData)
            else -> OneEntryException.RegularException(statusCode, message, pageData)
        }
    }

    override fun serialize(encoder: Encoder, value: OneEntryException) {
        require(encoder is JsonEncoder) { "This serializer only works with JSON" }
        val jsonObject = buildJsonObject {
            put("statusCode", JsonPrimitive(value.statusCode))
            put("message", JsonPrimitive(value.message))
            // A null pageData writes no key rather than a JSON null, which decodes back to null
            // anyway.
            value.pageData?.let {
                put("pageData", it)
            }
        }
        encoder.encodeJsonElement(jsonObject)
    }
}
