package cloud.quaderio.sdk.catalog.dto.response

import kotlinx.serialization.Serializable

/**
 * A product found by quick search.
 */
@Serializable
data class SearchProduct(
    val id: Int,
    val title: String,
)
