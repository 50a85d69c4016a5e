// Stand-in for the content service: order storages and the signed-in user's orders. Storages come
// from the seed; orders live in memory, each one its creator's, with the total computed from the
// seeded product prices.
package cloud.quaderio.stub.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.time.Instant

class StubOrder(
    val id: Int,
    val user: StubUser,
    val storage: JsonObject,
    var formIdentifier: String,
    var paymentAccountIdentifier: String,
    var statusIdentifier: String,
    var formData: JsonObject,
    var products: JsonArray,
    val createdDate: String = Instant.now().toString(),
    var isCompleted: Boolean = false,
) {
    /**
     * The sum of the seeded price times the quantity of each product, to the cent.
     */
    val totalSum: Double
        get() = Math.round(products.sumOf { price(it.jsonObject) * it.jsonObject["quantity"]!!.jsonPrimitive.int } * 100) / 100.0

    val account: JsonObject get() = seedList("paymentAccounts").itemBy("identifier", paymentAccountIdentifier, "Payment account")
}

object Orders {
    val orders = mutableListOf<StubOrder>()

    /**
     * The order with this id if the request's user owns it: 404 when there is none, 403 when it is
     * another user's.
     */
    fun owned(call: ApplicationCall, id: String?): StubOrder {
        val user = userOf(call)
        val order = orders.find { it.id.toString() == id } ?: notFound("Order")
        if (order.user !== user) throw ApiError(HttpStatusCode.Forbidden, "The order belongs to another user")
        return order
    }
}

private fun product(ordered: JsonObject) = seedList("products").itemBy("id", ordered["productId"]?.jsonPrimitive?.content, "Product")

private fun price(ordered: JsonObject) = product(ordered)["price"]!!.jsonPrimitive.double

private fun storage(call: ApplicationCall) = seedList("orderStorages").itemBy("identifier", call.parameters["marker"], "Orders storage")

private fun ownedIn(call: ApplicationCall) = Orders.owned(call, call.parameters["id"]).takeIf { it.storage == storage(call) } ?: notFound("Order")

/**
 * The order form and payment account sent must be the storage's; the products sent (as "products"
 * on create, "product" on update) must exist.
 */
private fun JsonObject.checkedFor(storage: JsonObject): JsonObject {
    if (string("formIdentifier") != storage.string("formIdentifier")) badRequest("Wrong form for this storage")
    val accounts = storage["paymentAccountIdentifiers"]!!.jsonArray.map { it.jsonObject.string("identifier") }
    if (string("paymentAccountIdentifier") !in accounts) badRequest("Payment account not available in this storage")
    listOf("products", "product").forEach { key -> (this[key] as? JsonArray)?.forEach { product(it.jsonObject) } }
    return this
}

/**
 * An order as created and updated: form data by language, products by id and quantity.
 */
private fun StubOrder.created(lang: String) = buildJsonObject {
    put("id", id)
    put("formIdentifier", formIdentifier)
    put("paymentAccountIdentifier", paymentAccountIdentifier)
    put("statusIdentifier", statusIdentifier)
    put("formData", formData.localized(lang))
    put("products", products)
    put("createdDate", createdDate)
    put("currency", storage.string("currency"))
    put("totalSum", totalSum)
}

/**
 * An order as read: form data and product titles in one language, with prices.
 */
private fun StubOrder.json(lang: String) = buildJsonObject {
    put("id", id)
    put("statusIdentifier", statusIdentifier)
    put("formIdentifier", formIdentifier)
    put("formData", formData[lang] ?: JsonArray(emptyList()))
    put("products", JsonArray(products.map { ordered ->
        val product = product(ordered.jsonObject)
        buildJsonObject {
            put("id", product["id"]!!)
            put("title", product.title(lang))
            put("sku", product.string("sku"))
            put("price", product["price"]!!)
            put("quantity", ordered.jsonObject["quantity"]!!)
        }
    }))
    put("totalSum", totalSum)
    put("currency", storage.string("currency"))
    put("createdDate", createdDate)
    put("paymentAccountIdentifier", paymentAccountIdentifier)
    put("paymentAccountLocalizeInfos", account["localizeInfos"]!!.localized(lang))
    put("isCompleted", isCompleted)
}

fun Route.orderRoutes() {
    get("orders-storage") {
        userOf(call)
        call.respond(call.window(seedList("orderStorages")).map { it.localized(call.lang) })
    }
    get("orders-storage/marker/{marker}") {
        userOf(call)
        call.respond(storage(call).localized(call.lang))
    }
    get("orders-storage/marker/{marker}/orders") {
        val user = userOf(call)
        val storage = storage(call)
        call.respond(call.page(Orders.orders.filter { it.user === user && it.storage == storage }.map { it.json(call.lang) }))
    }
    post("orders-storage/marker/{marker}/orders") {
        val user = userOf(call)
        val storage = storage(call)
        val body = call.receive<JsonObject>().checkedFor(storage)
        val order = StubOrder(
            Orders.orders.size + 1, user, storage, body.string("formIdentifier")!!, body.string("paymentAccountIdentifier")!!,
            storage["statuses"]!!.jsonArray.first().jsonPrimitive.content, body["formData"]!!.jsonObject, body["products"]!!.jsonArray,
        )
        Orders.orders += order
        call.respond(order.created(call.lang))
    }
    get("orders-storage/marker/{marker}/orders/{id}") {
        val order = ownedIn(call)
        call.respond(order.json(call.lang))
    }
    // Fields left out (null) stay as they were; form data is replaced per language sent.
    put("orders-storage/marker/{marker}/orders/{id}") {
        val order = ownedIn(call)
        val body = call.receive<JsonObject>().checkedFor(order.storage)
        body.string("statusIdentifier")?.let { status ->
            if (order.storage["statuses"]!!.jsonArray.none { it.jsonPrimitive.content == status }) badRequest("Unknown status $status")
            order.statusIdentifier = status
        }
        (body["formData"] as? JsonObject)?.let { order.formData = JsonObject(order.formData + it) }
        (body["product"] as? JsonArray)?.let { order.products = it }
        order.formIdentifier = body.string("formIdentifier")!!
        order.paymentAccountIdentifier = body.string("paymentAccountIdentifier")!!
        call.respond(order.created(call.lang))
    }
}
