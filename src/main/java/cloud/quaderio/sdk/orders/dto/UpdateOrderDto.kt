/*
 * Holds the serializable payload for an order update: two identifiers are required, and the other
 * fields may be left null.
 */
package cloud.quaderio.sdk.orders.dto

import cloud.quaderio.sdk.form.dto.Form
import kotlinx.serialization.Serializable

/**
 * Fields still at their null default are left out of the encoded output unless the Json instance
 * sets encodeDefaults.
 */
@Serializable
public data class UpdateOrderDto(
    val formIdentifier: String,
    val paymentAccountIdentifier: String,

    val statusIdentifier: String? = null,
    val formData: Map<String, List<Form.Data>>? = null,
    val product: List<OrderProduct>? = null,
)
