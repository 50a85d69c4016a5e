package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.dto.response.Product
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.dto.SortOrder
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.get

/**
* Возвращает продукты, связанные с заданным продуктом.
*
* @param id Идентификатор продукта.
* @param offset Смещение.
* @param limit Максимальное количество элементов возвращаемых сервером.
* @param templateMarker Маркер шаблона расположения.
* @param statusMarker Маркер статуса продукта.
* @param sortKey Поле сортировки.
* @param sortOrder Порядок сортировки.
* @param langCode Код локализации.
*
* @return Результат со связанными продуктами.
*/
suspend fun related(
    id: Int,
    offset: Int,
    limit: Int,
    templateMarker: String?,
    statusMarker: String?,
    sortKey: String?,
    sortOrder: SortOrder?,
    langCode: String?
): Result<Product> = CatalogService.client.get("products/$id/related") {
    // Offset and limit are non-nullable, so every request carries paging values. The marker, sort
    // and language values may be null and are left to the same query helper. The product id goes
    // in the path instead, and the body is decoded as Result of Product.
    query(
        "offset" to offset,
        "limit" to limit,
        "templateMarker" to templateMarker,
        "statusMarker" to statusMarker,
        "sortKey" to sortKey,
        "sortOrder" to sortOrder,
        "langCode" to langCode
    )
}.body()
