package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.block.dto.Block
import cloud.quaderio.sdk.core.ktor.extensions.query

import io.ktor.client.call.body
import io.ktor.client.request.get

/**
 * Fetch product blocks
 *
 * Method returns a list of blocks specified for the product location.
 *
 * @param id Product ID. Field has the following validation: - Number
 * @return list of blocks
 */
internal suspend fun CatalogService.blocks(
    id: Int
): List<Block> {
    // The request runs inside proxyRequest, and the body is decoded as a list of blocks.
    return proxyRequest {
        client.get("products/$id/blocks") {
            // The language is always sent as en_US, whatever the caller needs.
            query("langCode" to "en_US")
        }.body()
    }
}
