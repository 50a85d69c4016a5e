package cloud.quaderio.sdk.orders.dto

import cloud.quaderio.sdk.form.dto.Form
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO for created orders
 *
 * @property id                       Data identifier
 *
 * @property formIdentifier           Form identifier
 * @property paymentAccountIdentifier Payment account identifier in the created order
 * @property statusIdentifier         Order status identifier
 * @property formData                 Order fields and values
 * @property products                 Current order products
 * @property createdData              Order creation date
 * @property currency                 Order currency
 * @property totalSum                 Order total price
 */
@Serializable
data class CreatedOrder(
    val id: Int,

    val formIdentifier: String,
    val paymentAccountIdentifier: String? = null,
    val statusIdentifier: String? = null,
    val formData: Map<String, List<Form.Data>> = mapOf(),
    val products: List<OrderProduct> = listOf(),
    @SerialName("createdDate")
    val createdData: String? = null,
    val currency: String? = null,
    val totalSum: Double? = null
)
