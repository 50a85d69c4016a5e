/*
 * Gives an order builder two ways to add products, a builder block or a ready list, both acting on
 * the same `products` instance.
 */
package cloud.quaderio.sdk.orders.type

import cloud.quaderio.sdk.form.type.FormDataBuildable
import cloud.quaderio.sdk.orders.dsl.ProductsBuilder
import cloud.quaderio.sdk.orders.dto.OrderProduct

interface OrderBuildable : FormDataBuildable {

    val products: ProductsBuilder

    fun products(perform: ProductsBuilder.() -> Unit) {
        perform(products)
    }

    fun products(data: List<OrderProduct>) {
        products.putAll(data)
    }
}
