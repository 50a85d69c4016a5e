/*
 * Posts a filter, built by running a caller-supplied builder block, to the products page endpoint
 * for the given id, with paging, sorting and language as query parameters, and turns the reply
 * into a Result of Product.
 */
package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.dto.dsl.FilterProductsListBuilder
import cloud.quaderio.sdk.catalog.dto.response.Product
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.dto.SortOrder
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

internal suspend fun CatalogService.fetchProductsPage(
    filter: FilterProductsListBuilder.() -> Unit,
    id: Int,
    offset: Int,
    limit: Int,
    sortKey: String,
    sortOrder: SortOrder,
    langCode: String
): Result<Product> {
    // The filter is built before the request is prepared
    val builder = FilterProductsListBuilder().apply { filter() }
    return client.post("products/page/${id}") {
        query(
            "offset" to offset,
            "limit" to limit,
            "sortKey" to sortKey,
            "sortOrder" to sortOrder,
            "langCode" to langCode,
        )
        // Only the builder's filters property becomes the request body; the builder object itself
        // is not sent.
        setBody(builder.filters)
    }.body()
}
