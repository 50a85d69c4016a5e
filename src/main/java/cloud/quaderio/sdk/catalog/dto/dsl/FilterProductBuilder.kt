/*
 * Collects optional product-filter settings and turns them into a JSON object. Only the settings
 * that were assigned appear in it.
 */
package cloud.quaderio.sdk.catalog.dto.dsl

import cloud.quaderio.sdk.core.dto.ConditionMarker
import cloud.quaderio.sdk.localization.dto.AttributeValue
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addAll
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put

public class FilterProductBuilder{
    public var attributeMarker: String? = null
    public var conditionMarker: ConditionMarker? = null
    public var statusMarker: String? = null
    public var conditionValue: AttributeValue? = null
    public var pageUrls: List<String>? = null
    public var title: String? = null
    public var isNested: Boolean? = null

    /**
     * Each null property is skipped, not written as JSON null, so a builder with nothing set
     * yields an empty object.
     */
    @OptIn(ExperimentalSerializationApi::class)
    public fun build(): JsonObject = buildJsonObject {
        if (attributeMarker != null) put("attributeMarker", attributeMarker)
        // The marker is encoded through its own serializer rather than written as a plain string.
        if (conditionMarker != null) put("conditionMarker", Json.encodeToJsonElement(conditionMarker))
        if (statusMarker != null) put("statusMarker", statusMarker)
        // Only the wrapped value is written, not the AttributeValue object around it, so the field
        // holds the bare value.
        if (conditionValue != null) put("conditionValue", Json.encodeToJsonElement(conditionValue!!.value))
        // The list becomes a JSON array of strings, and an empty list gives an empty array.
        if (pageUrls != null) put("pageUrls", buildJsonArray { addAll(pageUrls!!) })
        if (title != null) put("title", title)
        if (isNested != null) put("isNested", isNested)
    }
}
