/*
 * Loads several products in a single request and decodes the reply as a list of Product.
 */
package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.dto.response.Product
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.get

suspend fun products(ids: IntArray, langCode: String): List<Product> = CatalogService.client.get("products/ids"){
    // The ids travel as one comma-joined value, so [3, 7, 12] is sent as "3,7,12".
    query(
        "ids" to ids.joinToString(","),
        "langCode" to langCode
    )
}.body()
