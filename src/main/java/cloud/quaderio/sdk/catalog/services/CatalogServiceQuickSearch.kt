package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.dto.response.SearchProduct
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.get

/**
* Быстрый поиск продуктов.
*
* @param name Значение для поиска.
* @param url URL отдела.
* @param langCode Код локализации.
*
* @return Список найденных продуктов.
*/
suspend fun quickSearch(
    name: String?,
    url: String?,
    langCode: String?,
): List<SearchProduct> = CatalogService.client.get("products/quick/search") {
    // All three values are nullable and are passed as pairs to the shared query helper, so that
    // helper decides how a missing value reaches the server. The body is decoded as a list of
    // SearchProduct.
    query(
        "name" to name,
        "url" to url,
        "langCode" to langCode
    )
}.body()
