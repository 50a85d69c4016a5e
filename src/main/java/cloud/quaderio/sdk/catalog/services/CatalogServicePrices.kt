/*
 * Requests one page of prices for the product page named by url from the shared CatalogService
 * client and decodes the reply as a Result of Price.
 */
package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.dto.response.Price
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.dto.SortOrder
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.get

suspend fun prices(
    url: String,
    offset: Int,
    limit: Int,
    statusMarker: String?,
    sortOrder: SortOrder?,
    langCode: String?
): Result<Price> = CatalogService.client.get("products/page/$url/prices") {
    // offset and limit select the page, while the three optional filters are handed to query even
    // when they are null.
    query(
        "offset" to offset,
        "limit" to limit,
        "statusMarker" to statusMarker,
        "sortOrder" to sortOrder,
        "langCode" to langCode
    )
}.body()
