package cloud.quaderio.sdk.orders.dto

import cloud.quaderio.sdk.form.dto.Form
import cloud.quaderio.sdk.localization.attributes.Image
import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

/**
 * Represents an order in the system.
 *
 * @property id Unique identifier of the order.
 * @property statusIdentifier Identifier of the order status.
 * @property formIdentifier Identifier of the form associated with the order.
 * @property formData List of form data associated with the order.
 * @property products List of products included in the order.
 * @property totalSum Total sum of the order.
 * @property currency Currency of the order.
 * @property createdDate Date of order creation.
 * @property paymentAccountIdentifier Optional identifier of the payment account.
 * @property paymentAccountLocalizeInfos Optional map of localized information for the payment account.
 * @property isCompleted Flag indicating whether the order is completed.
 */
@Serializable
data class Order(
    val id: Int,
    val statusIdentifier: String,
    val formIdentifier: String,
    val formData: List<Form.Data>,
    val products: List<Product>,
    val totalSum: Double,
    val currency: String,
    val createdDate: String,
    val paymentAccountIdentifier: String? = null,
    val paymentAccountLocalizeInfos: Map<String, LocalizedInfo>? = null,
    val isCompleted: Boolean,
) {
    /**
     * Represents a product within an order.
     *
     * @property id Unique identifier of the product.
     * @property title Title of the product.
     * @property sku Optional Stock Keeping Unit (SKU) of the product.
     * @property price Price of the product.
     * @property quantity Quantity of the product in the order.
     * @property previewImage Optional list of preview images of the product.
     */
    @Serializable
    data class Product(
        val id: Int,
        val title: String,
        val sku: String? = null,
        val price: Double,
        val quantity: Int,
        val previewImage: List<Image>? = null,
    )
}
