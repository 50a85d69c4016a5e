// Stand-in for the content service: product event subscriptions and live notifications. Each
// signed-in user's subscriptions live in memory, a product's changed status in the seed that the
// catalogue reads; notifications go out as socket.io events (Engine.IO 4 text frames on a WebSocket
// at /api/content/ws/) when the operator call Events.changeStatus changes a product's status.
package cloud.quaderio.stub.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.createRouteScopedPlugin
import io.ktor.server.application.install
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.route
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.readText
import io.ktor.websocket.send
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Subscription(val user: StubUser, val marker: String, val productId: Int, val locale: String) {
    fun sameAs(other: Subscription) = user == other.user && marker == other.marker && productId == other.productId
}

object Events {
    const val PING_INTERVAL = 25_000L

    val subscriptions = mutableListOf<Subscription>()

    /** The sockets that have completed the socket.io connect, with their users. */
    val sockets = ConcurrentHashMap<WebSocketSession, StubUser>()

    /**
     * The operator sets a product's status. When it changes, the users subscribed to the product's
     * "status_changed" event are told, each in the language of their subscription.
     */
    fun changeStatus(productId: Int, statusMarker: String) {
        val product = seedList("products").itemBy("id", "$productId", "Product")
        val status = seedList("productStatuses").itemBy("identifier", statusMarker, "Product status")
        if (product.string("statusIdentifier") == statusMarker) return
        val changed = JsonObject(product + ("statusIdentifier" to JsonPrimitive(statusMarker)))
        val products = seedList("products").map { if (it == product) changed else it }
        StubServer.seed = JsonObject(StubServer.seed + ("products" to JsonArray(products)))
        val event = seedList("events").itemBy("identifier", "status_changed", "Event")
        subscriptions.filter { it.productId == productId && it.marker == "status_changed" }.forEach {
            notify(it.user.identifier, buildJsonObject {
                put("message", event.title(it.locale))
                put("product", buildJsonObject {
                    put("id", productId)
                    put("status", buildJsonObject {
                        put("identifier", statusMarker)
                        put("info", status.info(it.locale))
                    })
                    put("info", product.info(it.locale))
                    put("attributes", product["attributeValues"]?.jsonObject?.get(it.locale) ?: JsonObject(emptyMap()))
                })
            }.toString())
        }
    }

    /**
     * Sends a "notification" event with this JSON payload to each socket of the user.
     */
    fun notify(user: String, payload: String) = runBlocking {
        sockets.filterValues { it.identifier == user }.keys.forEach { it.send("42[\"notification\",$payload]") }
    }
}

private fun JsonObject.info(lang: String) = this["localizeInfos"]?.jsonObject?.get(lang) ?: JsonObject(emptyMap())

/**
 * The subscription the request names: the event marker from the path, productId and locale from
 * the body.
 */
private suspend fun ApplicationCall.subscription(): Subscription {
    val user = userOf(this)
    val marker = seedList("events").itemBy("identifier", parameters["marker"], "Event").string("identifier")!!
    val body = receive<JsonObject>()
    val productId = body["productId"]?.jsonPrimitive?.intOrNull ?: badRequest("productId is required")
    seedList("products").itemBy("id", "$productId", "Product")
    return Subscription(user, marker, productId, body.string("locale") ?: "en_US")
}

/** The WebSocket upgrade is served only with a live Bearer token. */
private val SignedIn = createRouteScopedPlugin("SignedIn") { onCall { userOf(it) } }

fun Route.eventRoutes() {
    post("events/subscribe/marker/{marker}") {
        val subscription = call.subscription()
        Events.subscriptions.removeAll { it.sameAs(subscription) }
        Events.subscriptions += subscription
        call.respond(HttpStatusCode.Created)
    }
    delete("events/unsubscribe/marker/{marker}") {
        val subscription = call.subscription()
        if (!Events.subscriptions.removeAll { it.sameAs(subscription) }) notFound("Subscription")
        call.respond(HttpStatusCode.OK)
    }
    get("events/subscriptions") {
        val user = userOf(call)
        call.respond(call.page(Events.subscriptions.filter { it.user == user }.map {
            buildJsonObject {
                put("eventMarker", it.marker)
                put("productId", it.productId)
            }
        }))
    }
    route("ws/") {
        install(SignedIn)
        webSocket { socketIo(userOf(call)) }
    }
}

/**
 * Engine.IO 4: the open packet, then the server pings ("2") and the client answers ("3"). Socket.IO
 * on top: the client's connect ("40") is acknowledged with the socket's sid; its disconnect ("41")
 * or the engine's close ("1") ends the session.
 */
private suspend fun DefaultWebSocketServerSession.socketIo(user: StubUser) {
    val sid = UUID.randomUUID().toString()
    send("0" + buildJsonObject {
        put("sid", sid)
        put("upgrades", JsonArray(emptyList()))
        put("pingInterval", Events.PING_INTERVAL)
        put("pingTimeout", 20_000)
        put("maxPayload", 1_000_000)
    })
    val pings = launch {
        while (true) {
            delay(Events.PING_INTERVAL)
            send("2")
        }
    }
    try {
        for (frame in incoming) {
            val packet = (frame as? Frame.Text)?.readText() ?: continue
            // A connect to any namespace is acknowledged as one to the main namespace, whereas
            // Socket.IO names a custom namespace in its reply ("40/name,{...}").
            if (packet.startsWith("40")) {
                send("40{\"sid\":\"$sid\"}")
                Events.sockets[this] = user
            }
            // Pongs ("3") are dropped unread, so a client that stops answering is never timed out,
            // unlike Engine.IO 4, which closes a connection whose pong does not come within
            // pingTimeout.
            if (packet == "41" || packet == "1") break
        }
    } finally {
        pings.cancel()
        Events.sockets.remove(this)
    }
}
