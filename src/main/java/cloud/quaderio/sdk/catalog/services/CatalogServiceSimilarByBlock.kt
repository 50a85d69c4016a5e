/*
 * Adds a private suspending helper to CatalogService that uses the service's shared HTTP client to
 * fetch products similar to a block.
 */
package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.dto.response.Product
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.http.HttpMethod

/**
 * marker becomes a path segment, and body() takes its target type, Result<Product>, from the
 * declared return type.
 */
private suspend fun CatalogService.similarByBlockRequest(
    marker: String,
    offset: Int,
    limit: Int,
    langCode: String
): Result<Product> = client
    .request("blocks/$marker/similar-products") {
        query(
            "offset" to offset,
            "limit" to limit,
            "langCode" to langCode
        )
        method = HttpMethod.Get
    }
    .body()
