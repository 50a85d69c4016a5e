package cloud.quaderio.sdk.catalog.dto.response

import kotlinx.serialization.Serializable

/**
 * The price of one product of a page.
 */
@Serializable
data class Price(
    val id: Int,
    val price: Double? = null,
)
