/*
 * Fetches a block's products with a GET whose path embeds the marker, and turns the response body
 * into a Result of Product.
 */
package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.dto.response.Product
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.get

internal suspend fun CatalogService.fetchBlockProducts(
    marker: String,
    offset: Int,
    limit: Int,
    langCode: String
): Result<Product> = client.get("blocks/${marker}/products") {
    // Paging and language go in the query string, so the GET carries no body.
    query(
        "offset" to offset,
        "limit" to limit,
        "langCode" to langCode,
    )
}.body()
