/*
 * Serializable product status record; a missing updatedDate or localizeInfos becomes null or an
 * empty map, and validate passes the check to the statuses service.
 */
package cloud.quaderio.sdk.product.statuses.dto

import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import cloud.quaderio.sdk.product.statuses.ProductStatusesService
import kotlinx.serialization.Serializable

@Serializable
data class ProductStatus(
    val id: Int,
    val updatedDate: String? = null,
    val version: Int,
    val identifier: String,
    val localizeInfos: Map<String, LocalizedInfo> = emptyMap()
) {
    /**
     * Only the identifier is passed, so the other fields do not affect the result.
     */
    suspend fun validate(): Boolean = ProductStatusesService.validate(identifier)
}
