/*
 * Loads one product by its numeric id in the requested language through the shared CatalogService
 * client and decodes the body as a Product.
 */
package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.dto.response.Product
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.get

suspend fun product(id: Int, langCode: String): Product = CatalogService.client.get("products/${id}"){
    query("langCode" to langCode)
}.body()
