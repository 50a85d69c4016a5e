/*
 * Fetches attribute sets and their attributes over HTTP with an injected Ktor client, and decodes
 * attributes with an injected Json instance. Set listings are decoded straight into a Result,
 * while attribute responses are first read as raw JsonElements and passed to
 * decodeAttributeFromElement.
 */
package cloud.quaderio.sdk.attributes.sets

import cloud.quaderio.sdk.attributes.sets.dto.Attribute
import cloud.quaderio.sdk.attributes.sets.dto.AttributeSet
import cloud.quaderio.sdk.attributes.sets.serializers.decodeAttributeFromElement
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

object AttributesSetsService {
    private val client: HttpClient by inject()
    private val serializer: Json by inject()

    /**
     * Pages through sets, by default 30 entries starting at offset 0; typeId and sortBy are
     * optional filters.
     */
    suspend fun sets(
        offset: Int = 0,
        limit: Int = 30,
        typeId: Int? = null,
        sortBy: String? = null,
    ): Result<AttributeSet> {
        return client.get("attributes-sets") {
            query(
                "offset" to offset,
                "limit" to limit,
                "typeId" to typeId,
                "sortBy" to sortBy
            )
        }.body()
    }

    suspend fun attributes(marker: String, langCode: String = "en_US"): List<Attribute> {
        // The body is read as untyped JSON so that each element goes through the custom attribute
        // decoder rather than default deserialization.
        val rawElements: List<JsonElement> = client.get("attributes-sets/$marker/attributes") {
            query("langCode" to langCode)
        }.body()

        return rawElements.map { element ->
            serializer.decodeAttributeFromElement(element)
        }
    }

    suspend fun attribute(
        setMarker: String,
        attributeMarker: String,
        langCode: String = "en_US"
    ): Attribute {
        val response = client.get("/api/content/attributes-sets/$setMarker/attributes/$attributeMarker") {
            query("langCode" to langCode)
        }

        // Uses the same decoder as attributes, so a single attribute decodes the same way as a
        // list entry.
        return serializer.decodeAttributeFromElement(response.body<JsonElement>())
    }
}
