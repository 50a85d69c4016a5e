/*
 * Serializable value pairing an event marker string with an integer product id.
 */
package cloud.quaderio.sdk.events.dto

import kotlinx.serialization.Serializable

/**
 * The kotlinx plugin generates the serializer, using the property names as keys.
 */
@Serializable
data class ProductSubscription(
    val eventMarker: String,
    val productId: Int
)
