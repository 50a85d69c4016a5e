/*
 * Collects the values for an existing order: form data and products use the same sub-builders as
 * creation, and build sends null for each empty collection.
 */
package cloud.quaderio.sdk.orders.dsl

import cloud.quaderio.sdk.form.dsl.FormDataLocalizationBuilder
import cloud.quaderio.sdk.orders.dto.UpdateOrderDto
import cloud.quaderio.sdk.orders.type.OrderBuildable

class UpdatingOrderBuilder(
    val formIdentifier: String,
    val paymentAccountIdentifier: String,
    var statusIdentifier: String? = null,
) : OrderBuildable {

    private val formDataBuilder: FormDataLocalizationBuilder = FormDataLocalizationBuilder()
    private val productsBuilder: ProductsBuilder = ProductsBuilder()

    override val formData: FormDataLocalizationBuilder
        get() = formDataBuilder

    override val products: ProductsBuilder
        get() = productsBuilder

    fun build(): UpdateOrderDto  {
        return UpdateOrderDto(
            formIdentifier = formIdentifier,
            paymentAccountIdentifier = paymentAccountIdentifier,
            statusIdentifier = statusIdentifier,
            formData = formData.localizations.takeIf { it.isNotEmpty() },
            product = products.products.takeIf { it.isNotEmpty() },
        )
    }

}
