/*
 * Fetches attribute sets and their attributes over HTTP, using a client and a JSON instance taken
 * from the OneEntryAttributesSets container. Each call issues a GET with query parameters inside
 * exceptionsQuery and reads the response body. Attribute payloads are read as raw JSON elements
 * and turned into Attribute objects by decodeAttributeFromElement.
 */
package cloud.quaderio.sdk.attributes.sets.services

import cloud.quaderio.sdk.attributes.sets.OneEntryAttributesSets
import cloud.quaderio.sdk.attributes.sets.dto.Attribute
import cloud.quaderio.sdk.attributes.sets.dto.AttributeSet
import cloud.quaderio.sdk.attributes.sets.serializers.decodeAttributeFromElement
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.ktor.extensions.query
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

import org.kodein.di.instance

object AttributesSetsService: Service(OneEntryAttributesSets.di) {
    /**
     * Both delegates resolve from the container passed to Service.
     */
    private val client: HttpClient by instance()
    private val serializer: Json by instance()

    /**
     * With the defaults this requests the first 30 sets starting at offset 0.
     */
    suspend fun sets(offset: Int = 0, limit: Int = 30, typeId: Int? = null, sortBy: String? = null): Result<AttributeSet> = exceptionsQuery {
        client.get("attributes-sets") {
            query(
                "offset" to offset,
                "limit" to limit,
                "typeId" to typeId,
                "sortBy" to sortBy
            )
        }.body()
    }

    suspend fun attributes(marker: String, langCode: String = "en_US"): List<Attribute> = exceptionsQuery {
        client.get("attributes-sets/$marker/attributes") {
            query(
                "langCode" to langCode
            )
        }.body<List<JsonElement>>().map { serializer.decodeAttributeFromElement(it) }
    }

    suspend fun attribute(setMarker: String, attributeMarker: String, langCode: String = "en_US"): Attribute = exceptionsQuery {
        val response = client.get("/api/content/attributes-sets/$setMarker/attributes/$attributeMarker") {
            query(
                "langCode" to langCode
            )
        }
        // The single-attribute body is decoded the same way as each list entry.
        serializer.decodeAttributeFromElement(response.body())
    }
}
