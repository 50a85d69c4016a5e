/*
 * Fetches block data over HTTP. Each suspend function sends a GET to a "blocks" path on the
 * injected client, adds query parameters, and deserializes the body into its declared return type;
 * the client and Json come through inject() delegation.
 */
package cloud.quaderio.sdk.block

import cloud.quaderio.sdk.block.dto.Block
import cloud.quaderio.sdk.block.dto.BlockType
import cloud.quaderio.sdk.block.dto.SearchBlock
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.encodeEnum
import cloud.quaderio.sdk.core.query.query

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object BlockService {
    private val client: HttpClient by inject()

    private val serializer: Json by inject()

    suspend fun blocks(offset: Int = 0, limit: Int = 30, type: BlockType? = null, langCode: String = "en_US"): Result<Block> {
        // The enum is encoded with the injected Json, so the query carries its serialized form;
        // when type is null, typeString is null.
        val typeString = with(serializer) { if (type != null) encodeEnum(type) else null }
        return client.get("blocks") {
            query(
                "offset" to offset,
                "limit" to limit,
                "type" to typeString,
                "langCode" to langCode,
            )
        }.body()
    }

    suspend fun byMarker(marker: String, langCode: String = "en_US"): Block {
        // The marker becomes a path segment, and langCode is the only query parameter.
        return client.get("blocks/marker/${marker}") {
            query(
                "langCode" to langCode,
            )
        }.body()
    }

    suspend fun quickSearch(name: String, langCode: String = "en_US"): List<SearchBlock> {
        // Returns a plain list instead of the Result wrapper used by blocks.
        return client.get("blocks/quick/search") {
            query(
                "name" to name,
                "langCode" to langCode,
            )
        }.body()
    }
}
