package cloud.quaderio.sdk.orders.services

import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.ktor.extensions.query
import cloud.quaderio.sdk.orders.OneEntryOrders
import cloud.quaderio.sdk.orders.dsl.OrderBuilder
import cloud.quaderio.sdk.orders.dsl.UpdatingOrderBuilder
import cloud.quaderio.sdk.orders.dto.CreatedOrder
import cloud.quaderio.sdk.orders.dto.Order
import cloud.quaderio.sdk.orders.dto.OrderStorage
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import org.kodein.di.instance

/**
 * Stateless singleton: it holds only the injected client, so concurrent suspend calls share that
 * one client and no per-call state.
 */
internal object OrdersService : Service(OneEntryOrders.di) {

	/**
	 * Every call in this object goes through the HttpClient bound in OneEntryOrders.di under the
	 * "protected" tag. It is resolved lazily on first use, so a missing binding fails only when
	 * the first request runs, not when the object loads.
	 */
	private val protected by instance<HttpClient>(tag = "protected")

	/**
	 * Creates orders
	 *
	 * Use this method to create orders
	 *
	 * @param marker Identifier orders is represented by string
	 * @param formIdentifier Identifier of the form with the fields for an order is represented by string
	 * In a receptacle created with a "Creation of an order" template
	 * @param paymentAccountIdentifier Payment method identifier is represented by string
	 * @param langCode Marker id for the language is represented by string 'en_US' by default
	 * @param perform Function that creates order
	 */
	suspend fun create(
		marker: String,
		formIdentifier: String,
		paymentAccountIdentifier: String,
		langCode: String = "en_US",
		perform: OrderBuilder.() -> Unit
	): CreatedOrder = exceptionsQuery {
		// The builder is filled by perform before any request is sent, so an exception thrown
		// inside perform or build() surfaces through exceptionsQuery and no network call is made.
		val builder = OrderBuilder(formIdentifier, paymentAccountIdentifier).apply(perform)

		// Orders are created under the storage path for marker, and the same path with GET lists
		// them. marker is placed into the URL as given.
		protected.post("orders-storage/marker/$marker/orders") {
			// langCode is always sent, even when left at its default "en_US", so the server never
			// has to pick a language itself.
			query("langCode" to langCode)

			setBody(builder.build())
		}.body<CreatedOrder>()
	}

	/**
	 * Returns all orders from the orders storage
	 *
	 * Use this method to fetch the list of all orders from a storage
	 *
	 * @param marker Identifier form is represented by string
	 * @param offset Shift value is represented by number 0 by default
	 * @param limit Restriction value is represented by number 30 by default
	 * @param langCode Marker id for the language is represented by string 'en_US' by default
	 *
	 * @return Result object containing order identifier is represented by number, context identifies an object in the API
	 * is represented by string object name, type as "pages" text by default status: order status is represented by string,
	 * dateCreate create date and time in ISO format is represented by string yyyy-mm-dd hh:mm:ss.mmm format,
	 * customer customer object (name and identifier, or anonymous only) object function query object details is represented
	 * by object - null,total: order amount in the represented by string payment object with three properties: amount amount
	 * in the account currency is represented by a number, currency_code order currency is is represented by a string,
	 * currency_symbol is represented by ? symbol order total: number
	 */
	suspend fun all(
		marker: String,
		offset: Int = 0,
		limit: Int = 30,
		langCode: String = "en_US"
	): Result<Order> = exceptionsQuery {
		protected.get("orders-storage/marker/$marker/orders") {
			// Paging is offset based. With the defaults the first page is offset 0 and limit 30,
			// and the next page is offset 30 and limit 30. The values are passed as given, with no
			// check for negative or zero numbers.
			query(
				"offset" to offset,
				"limit" to limit,
				"langCode" to langCode
			)
		}.body<Result<Order>>()
	}

	/**
	 * Updates an order in the orders storage
	 *
	 * Use this method to update order's data
	 *
	 * @param id Order identifier is represented by number
	 * @param marker Identifier form is represented by string
	 * @param formIdentifier Identifier order form is represented by string
	 * @param paymentAccountIdentifier Payment system identifier is represented by string
	 * @param langCode Marker id for the language is represented by string 'en_US' by default
	 * @param perform Function that update order
	 */
	suspend fun update(
		id: Int,
		marker: String,
		formIdentifier: String,
		paymentAccountIdentifier: String,
		langCode: String = "en_US",
		perform: UpdatingOrderBuilder.() -> Unit
	): CreatedOrder = exceptionsQuery {
		// Same order as create: UpdatingOrderBuilder is configured and built before the PUT, so a
		// failing perform sends nothing to the server.
		val builder = UpdatingOrderBuilder(formIdentifier, paymentAccountIdentifier).apply(perform)

		// The order is addressed by both marker and id. The reply is decoded as CreatedOrder, the
		// same shape create() returns.
		protected.put("orders-storage/marker/$marker/orders/$id") {
			query("langCode" to langCode)

			setBody(builder.build())
		}.body<CreatedOrder>()
	}

	/**
	 * Returns details for an order from the orders storage
	 *
	 * Use this method to fetch details for an order from the orders storage
	 *
	 * @param id Order identifier is represented by number
	 * @param marker Identifier orders is represented by string
	 * @param langCode Marker id for the language is represented by string 'en_US' by default
	 *
	 * @return order identifier is represented by number, context identifies an object in the API is represented by
	 * string object name, type as "pages" text by default status: order status is represented by string, dateCreate
	 * create date and time in ISO format is represented by string yyyy-mm-dd hh:mm:ss.mmm format, customer customer object
	 * (name and identifier, or anonymous only) object function query object details is represented by object - null
	 * total: order amount in the represented by string payment object with three properties: amount amount in the account
	 * currency is represented by a number, currency_code order currency is is represented by a string, currency_symbol is
	 * represented by ? symbol order total: number
	 */
	suspend fun order(
		id: Int,
		marker: String,
		langCode: String = "en_US"
	): Order = exceptionsQuery {
		// A single order is read at the same path the PUT in update() writes to.
		protected.get("orders-storage/marker/$marker/orders/$id") {
			query("langCode" to langCode)
		}.body<Order>()
	}

	/**
	 * Returns data for all orders storages available for a customer
	 *
	 * Use this method to fetch data about the available orders storages from the API
	 *
	 * @param offset Shift value is represented by number 0 by default
	 * @param limit Restriction value is represented by number 30 by default
	 * @param langCode Marker id for the language is represented by string 'en_US' by default
	 *
	 * @return List of orders storage object with orders storage id is represented by number, date (null) context identifies
	 * an object in the API is represented by string object name, type as "pages" text by default marker marker id is
	 * represented by string, dateCreate create date and time in ISO format is represented by string yyyy-mm-dd hh:mm:ss.mmm
	 * format, title storage name is represented by string, dateUpdate create date and time in ISO format is represented
	 * by string yyyy-mm-dd hh:mm:ss.mmm format
	 */
	suspend fun storages(
		offset: Int = 0,
		limit: Int = 30,
		langCode: String = "en_US"
	): List<OrderStorage> = exceptionsQuery {
		// This is the only call without a marker, because it lists every storage rather than the
		// orders inside one.
		protected.get("orders-storage") {
			// Same offset and limit paging as all(). For example, offset 60 and limit 30 asks for
			// the third page of 30 storages.
			query(
				"offset" to offset,
				"limit" to limit,
				"langCode" to langCode
			)
		}.body<List<OrderStorage>>()
	}

	/**
	 * Returns data for a selected orders storage available for a customer
	 *
	 * Use this method to fetch data about a selected orders storage
	 *
	 * @param marker Identifier orders is represented by string
	 * @param langCode Marker id for the language is represented by string 'en_US' by default
	 *
	 * @return Orders storage object with orders storage id is represented by number, date (null) context identifies an
	 * object in the API is represented by string object name, type as "pages" text by default marker marker id is represented
	 * by string, dateCreate create date and time in ISO format is represented by string yyyy-mm-dd hh:mm:ss.mmm format, title storage
	 * name is represented by string, dateUpdate create date and time in ISO format is represented by string yyyy-mm-dd hh:mm:ss.mmm format
	 */
	suspend fun storage(
		marker: String,
		langCode: String = "en_US"
	): OrderStorage = exceptionsQuery {
		// A single storage is read by marker alone, without the orders suffix used by the order
		// calls.
		protected.get("orders-storage/marker/$marker") {
			query("langCode" to langCode)
		}.body<OrderStorage>()
	}

}
