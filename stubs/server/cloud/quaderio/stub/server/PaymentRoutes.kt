// Stand-in for the content service: payment accounts and payment sessions, a plain billing
// stand-in. Accounts come from the seed; sessions live in memory and stay "waiting" until a test
// completes one with Payments.complete.
package cloud.quaderio.stub.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.time.Instant
import java.util.UUID

class StubPaymentSession(val id: Int, val order: StubOrder, val type: String, var status: String = "waiting") {
    var updatedDate: String = Instant.now().toString()
    private val secret = UUID.randomUUID().toString()

    fun json() = buildJsonObject {
        put("id", id)
        put("type", type)
        put("updatedDate", updatedDate)
        put("status", status)
        put("orderId", order.id)
        put("paymentAccountId", order.account["id"]!!)
        if (type == "intent") put("clientSecret", "pi_${id}_secret_$secret") else put("paymentUrl", "https://pay.example/session/$secret")
    }
}

object Payments {
    val sessions = mutableListOf<StubPaymentSession>()

    /**
     * What the payment provider reports once the customer has paid: the session and its order are
     * completed.
     */
    fun complete(sessionId: Int) {
        val session = sessions.single { it.id == sessionId }
        session.status = "completed"
        session.updatedDate = Instant.now().toString()
        session.order.isCompleted = true
    }
}

private fun JsonObject.settingsInUse(): JsonObject =
    this[if (this["testMode"]!!.jsonPrimitive.content == "true") "testSettings" else "settings"]!!.jsonObject

fun Route.paymentRoutes() {
    get("payments/accounts") {
        userOf(call)
        call.respond(seedList("paymentAccounts"))
    }
    get("payments/accounts/{id}") {
        userOf(call)
        call.respond(seedList("paymentAccounts").itemBy("id", call.parameters["id"], "Payment account"))
    }
    // The Stripe account whose settings in use (test or live) are connected.
    get("payments/connected") {
        userOf(call)
        val settings = seedList("paymentAccounts").map { it.string("type") to it.settingsInUse() }
            .find { (type, settings) -> type == "stripe" && settings.string("status") == "connected" }?.second
            ?: notFound("Connected payment provider")
        call.respond(buildJsonObject {
            put("stripeAccountId", settings.string("stripeAccountId"))
            put("stripePublishableKey", settings.string("stripePublishableKey"))
        })
    }
    post("payments/sessions") {
        val body = call.receive<JsonObject>()
        val order = Orders.owned(call, body["orderId"]?.jsonPrimitive?.content)
        val type = body.string("type").takeIf { it == "session" || it == "intent" } ?: badRequest("Unknown session type")
        val session = StubPaymentSession(Payments.sessions.size + 1, order, type)
        Payments.sessions += session
        call.respond(session.json())
    }
    get("payments/sessions") {
        val user = userOf(call)
        call.respond(call.page(Payments.sessions.filter { it.order.user === user }.map { it.json() }))
    }
    get("payments/sessions/{id}") {
        val user = userOf(call)
        val session = Payments.sessions.find { it.id.toString() == call.parameters["id"] } ?: notFound("Payment session")
        if (session.order.user !== user) throw ApiError(HttpStatusCode.Forbidden, "The session belongs to another user")
        call.respond(session.json())
    }
}
