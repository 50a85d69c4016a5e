package cloud.quaderio.sdk.orders.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized with JSON key "productId" for id; quantity keeps its own name.
 */
@Serializable
data class OrderProduct(

    /**
     * Product identifier
     */
    @SerialName("productId")
    val id: Int,

    /**
     * Number of products to order
     */
    val quantity: Int
)
