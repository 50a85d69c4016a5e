/*
 * Collects a new order's form data and products through two sub-builders that the builder owns,
 * then build puts the fixed identifiers and the collected values into a CreateOrderDTO.
 */
package cloud.quaderio.sdk.orders.dsl

import cloud.quaderio.sdk.form.dsl.FormDataLocalizationBuilder
import cloud.quaderio.sdk.orders.dto.CreateOrderDTO
import cloud.quaderio.sdk.orders.type.OrderBuildable

class OrderBuilder(
    val formIdentifier: String,
    val paymentAccountIdentifier: String,
): OrderBuildable {

    private val formDataBuilder: FormDataLocalizationBuilder = FormDataLocalizationBuilder()
    private val productsBuilder: ProductsBuilder = ProductsBuilder()

    override val formData: FormDataLocalizationBuilder
        get() = formDataBuilder

    override val products: ProductsBuilder
        get() = productsBuilder

    /**
     * Empty form data or product lists are passed on as they are, not dropped, and products is the
     * builder's live list, so later put calls still change a DTO that was already built.
     */
    fun build(): CreateOrderDTO {
        return CreateOrderDTO(
            formIdentifier = formIdentifier,
            paymentAccountIdentifier = paymentAccountIdentifier,
            formData = formData.localizations,
            products = products.products,
        )
    }

}
