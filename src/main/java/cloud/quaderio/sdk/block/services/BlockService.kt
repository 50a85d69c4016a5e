/*
 * Reads content blocks over HTTP: each function sends a GET with query parameters through the
 * injected client, decodes the body into block DTOs and returns whatever exceptionsQuery makes of
 * that work. The client and Json come lazily from the OneEntryBlocks DI container.
 */
package cloud.quaderio.sdk.block.services

import cloud.quaderio.sdk.block.OneEntryBlocks
import cloud.quaderio.sdk.block.dto.Block
import cloud.quaderio.sdk.block.dto.BlockType
import cloud.quaderio.sdk.block.dto.SearchBlock
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.ktor.extensions.encodeEnum
import cloud.quaderio.sdk.core.ktor.extensions.query
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.kodein.di.instance

object BlockService : Service(OneEntryBlocks.di) {
    private val client by instance<HttpClient>()
    /**
     * Used only to turn a BlockType into its serialized name for the query string.
     */
    private val serializer by instance<Json>()

    /**
     * Pages with offset and limit; the defaults ask for up to 30 en_US blocks starting at the
     * first.
     */
    suspend fun blocks(
        offset: Int = 0, limit: Int = 30, type: BlockType? = null, langCode: String = "en_US"
    ) = exceptionsQuery {
        client.get {
            url("blocks")
            query(
                "offset" to offset,
                "limit" to limit,
                "type" to type?.let { serializer.encodeEnum(it) },
                "langCode" to langCode
            )
        }.body<Result<Block>>()
    }

    suspend fun byMarker(marker: String, langCode: String = "en_US") = exceptionsQuery {
        client.get {
            // The marker is a path segment, and the body decodes as one Block rather than a Result
            // page.
            url("blocks/marker/$marker")
            query(
                "langCode" to langCode
            )
        }.body<Block>()
    }

    /**
     * Matches blocks by name and yields lightweight SearchBlock entries instead of full blocks.
     */
    suspend fun quickSearch(name: String, langCode: String = "en_US") = exceptionsQuery {
        client.get {
            url("blocks/quick/search")
            query(
                "name" to name,
                "langCode" to langCode
            )
        }.body<List<SearchBlock>>()
    }
}
