package cloud.quaderio.sdk.orders.dto

import cloud.quaderio.sdk.form.dto.Form
import kotlinx.serialization.Serializable

/**
 * Serialized body for creating an order; formData is keyed by the map's string keys.
 */
@Serializable
data class CreateOrderDTO(
    /**
     * Orders form identifier
     */
    val formIdentifier: String,
    /**
     * Payment account identifier
     */
    val paymentAccountIdentifier: String,
    /**
     * Custom fields of the order
     */
    val formData: Map<String, List<Form.Data>>,
    /**
     * Products of the order with their quantities
     */
    val products: List<OrderProduct>
)
