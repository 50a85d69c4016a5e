package cloud.quaderio.sdk.orders

import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query
import cloud.quaderio.sdk.orders.dsl.OrderBuilder
import cloud.quaderio.sdk.orders.dsl.UpdatingOrderBuilder
import cloud.quaderio.sdk.orders.dto.CreatedOrder
import cloud.quaderio.sdk.orders.dto.Order
import cloud.quaderio.sdk.orders.dto.OrderStorage

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

object OrdersService {
    /**
     * Creates a new order.
     *
     * @param marker Marker of order storage
     * @param formIdentifier Identifier of order form
     * @param paymentAccountIdentifier Payment account identifier
     * @param langCode Language code
     * @param perform A builder closure with the representing DSL
     */
    suspend fun create(
        marker: String,
        formIdentifier: String,
        paymentAccountIdentifier: String,
        langCode: String = "en_US",
        perform: OrderBuilder.() -> Unit
    ): CreatedOrder {
        val builder = OrderBuilder(formIdentifier, paymentAccountIdentifier)
        // The closure runs before the request is built, so every field it sets is included in the
        // serialized body; build() is called only once per request.
        builder.perform()

        // The marker and id are placed into the path without escaping, so a marker containing "/"
        // or "?" changes the route.
        val result = protected.post("orders-storage/marker/$marker/orders") {
            query(
                "langCode" to langCode
            )
            setBody(builder.build())
        }

        return result.body()
    }

    /**
     * Get all orders.
     *
     * @param marker Marker of order storage
     * @param offset Offset number for pagination
     * @param limit Limit number for pagination
     * @param langCode Language code
     */
    suspend fun all(
        marker: String,
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US"
    ): Result<Order> {
        // Pagination is passed through unchanged; for example offset 30 with limit 30 asks for the
        // second page of 30 orders.
        val result = protected.get("orders-storage/marker/$marker/orders") {
            query(
                "offset" to offset,
                "limit" to limit,
                "langCode" to langCode
            )
        }

        // body() deserializes into the declared return type, so a response that does not match
        // Result<Order> fails here rather than at the call site.
        return result.body()
    }

    /**
     * Updates an existing order.
     *
     * @param id ID of order
     * @param marker Marker of order storage
     * @param formIdentifier Identifier of order form
     * @param paymentAccountIdentifier Payment account identifier
     * @param langCode Language code
     * @param perform A builder closure with the representing DSL
     */
    suspend fun update(
        id: Int,
        marker: String,
        formIdentifier: String,
        paymentAccountIdentifier: String,
        langCode: String = "en_US",
        perform: UpdatingOrderBuilder.() -> Unit
    ): CreatedOrder {
        // Updating uses its own builder type, so the fields that can be sent differ from those in
        // create.
        val builder = UpdatingOrderBuilder(formIdentifier, paymentAccountIdentifier)
        builder.perform()

        val result = protected.put("orders-storage/marker/$marker/orders/$id") {
            query(
                "langCode" to langCode
            )
            setBody(builder.build())
        }

        return result.body()
    }

    /**
     * Get an order by id.
     *
     * @param id ID of order
     * @param marker Marker of order storage
     * @param langCode Language code
     */
    suspend fun order(
        id: Int,
        marker: String,
        langCode: String = "en_US"
    ): Order {
        val result = protected.get("orders-storage/marker/$marker/orders/$id") {
            query(
                "langCode" to langCode
            )
        }

        return result.body()
    }

    /**
     * Gets a list of all order storages.
     *
     * @param offset Offset number for pagination
     * @param limit Limit number for pagination
     * @param langCode Language code
     */
    suspend fun storages(
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US"
    ): List<OrderStorage> {
        // Unlike all, this returns a plain list without a Result wrapper, even though it takes the
        // same paging parameters.
        val result = protected.get("orders-storage") {
            query(
                "offset" to offset,
                "limit" to limit,
                "langCode" to langCode
            )
        }

        return result.body()
    }

    /**
     * Gets an order storage.
     *
     * @param marker Marker of order storage
     * @param langCode Language code
     */
    suspend fun storage(
        marker: String,
        langCode: String = "en_US"
    ): OrderStorage {
        val result = protected.get("orders-storage/marker/$marker") {
            query(
                "langCode" to langCode
            )
        }

        return result.body()
    }

    /**
     * The client is resolved lazily on first use through the "protected" binding, so it must be
     * registered before any method of this object is called.
     */
    private val protected: HttpClient by inject("protected")
}
