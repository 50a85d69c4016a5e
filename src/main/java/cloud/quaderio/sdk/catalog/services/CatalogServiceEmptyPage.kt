/*
 * Fetches the empty-page product listing by GET, sending offset, limit, sort and language as query
 * parameters and decoding the reply as a Result of Product.
 */
package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.dto.response.Product
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.dto.SortOrder
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.get

internal suspend fun CatalogService.emptyPage(
    offset: Int,
    limit: Int,
    sortKey: String?,
    sortOrder: SortOrder?,
    langCode: String?,
): Result<Product> {
    // Unlike byPage, no filter or body is sent.
    return client.get("products/empty-page") {
        query(
            "offset" to offset,
            "limit" to limit,
            "sortKey" to sortKey,
            "sortOrder" to sortOrder,
            "langCode" to langCode,
        )
    }.body()
}
