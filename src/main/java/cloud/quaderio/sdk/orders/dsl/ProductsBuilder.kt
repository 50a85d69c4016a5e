/*
 * Collects order products in call order and keeps duplicate ids as separate entries; products
 * returns the backing list itself, so it shows later additions.
 */
package cloud.quaderio.sdk.orders.dsl

import cloud.quaderio.sdk.orders.dto.OrderProduct

class ProductsBuilder {

    private val mutableProducts: MutableList<OrderProduct> = mutableListOf()
    val products: List<OrderProduct>
        get() = mutableProducts

    fun put(id: Int, quantity: Int) {
        mutableProducts.add(OrderProduct(
            id = id,
            quantity = quantity,
        ))
    }

    fun putAll(products: List<OrderProduct>) {
        mutableProducts.addAll(products)
    }

}
