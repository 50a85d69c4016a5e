package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.dto.dsl.FilterProductsListBuilder
import cloud.quaderio.sdk.catalog.dto.response.Product
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.dto.SortOrder
import cloud.quaderio.sdk.core.ktor.extensions.query

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/**
 * Fetch all products with filters
 *
 * Method returns all products (i.e. goods/services), which you can sort and filter by product properties.
 *
 * @param filter Product filter
 */
internal suspend fun CatalogService.all(
    filter: FilterProductsListBuilder.() -> Unit,
    offset: Int,
    limit: Int,
    sortKey: String?,
    sortOrder: SortOrder?,
    langCode: String?
) : Result<Product> {
    // Builds the request inside proxyRequest, so both building the filter list and sending the
    // call run in the same wrapped block.
    return proxyRequest {
        // The caller's lambda runs on a fresh builder for each call, so filters from earlier calls
        // never carry over.
        val filtersBuilder = FilterProductsListBuilder().apply(filter)
        client.post("products/all"){
            query(
                "offset" to offset,
                "limit" to limit,
                "sortKey" to sortKey,
                "sortOrder" to sortOrder,
                "langCode" to langCode
            )
            // Filters go in the POST body, while paging, sorting and language go in the query
            // string.
            setBody(filtersBuilder.filters)
        }.body()
    }
}
