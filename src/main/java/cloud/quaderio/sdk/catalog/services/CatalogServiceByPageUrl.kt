/*
 * Posts a DSL-built product filter to the page-by-URL endpoint, with paging, sort and language
 * query parameters, and decodes the reply as a Result of Product.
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

internal suspend fun CatalogService.byPage(
    filter: FilterProductsListBuilder.() -> Unit,
    url: String,
    offset: Int,
    limit: Int,
    sortKey: String?,
    sortOrder: SortOrder?,
    langCode: String?,
): Result<Product> {
    val filterBuilder = FilterProductsListBuilder()
    // Applying the block first fills filters before the request body reads them.
    filterBuilder.apply(filter)
    // url is inserted into the path as given, with no encoding in this code.
    return client.post("products/page/url/${url}") {
        query(
            "offset" to offset,
            "limit" to limit,
            "sortKey" to sortKey,
            "sortOrder" to sortOrder,
            "langCode" to langCode,
        )
        // A missing filter list is sent as an empty (null) body
        setBody(filterBuilder.filters)
    }.body()
}
