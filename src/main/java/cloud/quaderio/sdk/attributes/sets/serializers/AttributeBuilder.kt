/*
 * Decodes an Attribute from JSON by reading its "type" field first and then decoding the whole
 * object with the serializer of the matching Attribute subclass, so callers receive the concrete
 * subtype.
 */
package cloud.quaderio.sdk.attributes.sets.serializers

import cloud.quaderio.sdk.attributes.sets.dto.Attribute
import cloud.quaderio.sdk.localization.dto.AttributeType
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

internal fun Json.decodeAttributeFromElement(element: JsonElement): Attribute {
    val jsonObject = element.jsonObject
    // A missing "type" key fails with a SerializationException.
    val type = jsonObject["type"] ?: throw SerializationException("No type element")


    return when (decodeFromJsonElement(AttributeType.serializer(), type)) {
        AttributeType.LIST -> decodeFromJsonElement(Attribute.List.serializer(), jsonObject)
        AttributeType.ENTITY -> decodeFromJsonElement(Attribute.Entity.serializer(), jsonObject)
        AttributeType.TIME_INTERVAL -> decodeFromJsonElement(
            Attribute.TimeInterval.serializer(),
            jsonObject
        )

        else -> decodeFromJsonElement(Attribute.General.serializer(), jsonObject)
    }
}
