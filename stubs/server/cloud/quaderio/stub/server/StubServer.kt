// Stand-in for the content service the library talks to, which cannot be had here: a small ktor
// Netty server on https://localhost:443 that answers the library's calls under /api/content/ from
// the data in stubs/server/seed.json and keeps what it is sent in memory.
package cloud.quaderio.stub.server

import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.createApplicationPlugin
import io.ktor.server.application.install
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.engine.sslConnector
import io.ktor.server.netty.Netty
import io.ktor.server.netty.NettyApplicationCall
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.plugins.statuspages.StatusPages
import io.ktor.server.response.respond
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.netty.handler.ssl.SslHandler
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.security.KeyStore

object StubServer {
    const val HOST = "localhost"
    const val APP_TOKEN = "stub-app-token"
    const val DIRECTORY = "stubs/server"
    const val CLIENT_CERTIFICATE = "$DIRECTORY/client.p12"
    const val CLIENT_CERTIFICATE_PASSWORD = "client-pass"
    private const val KEYSTORE = "$DIRECTORY/localhost.p12"
    private const val KEYSTORE_PASSWORD = "changeit"

    /**
     * The seeded data; an operator call that changes an entity puts the changed data here.
     */
    var seed: JsonObject = Json.parseToJsonElement(File("$DIRECTORY/seed.json").readText()).jsonObject

    private var server: EmbeddedServer<*, *>? = null

    /**
     * Starts the server once; later calls return at once.
     */
    @Synchronized
    fun start(wait: Boolean = false) {
        if (server != null) return
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            File(KEYSTORE).inputStream().use { load(it, KEYSTORE_PASSWORD.toCharArray()) }
        }
        server = embeddedServer(Netty, configure = {
            sslConnector(keyStore, "localhost", { KEYSTORE_PASSWORD.toCharArray() }, { KEYSTORE_PASSWORD.toCharArray() }) {
                host = "127.0.0.1"
                port = 443
            }
            // HTTP/1.1 only, so the pipeline is set up before the handshake. A client may show a
            // certificate; the JVM's trust store (the same .p12) decides whether it is trusted.
            enableHttp2 = false
            channelPipelineConfig = { (get("ssl") as? SslHandler)?.engine()?.wantClientAuth = true }
        }, module = Application::contentService)
        server!!.start(wait)
    }
}

fun main() {
    System.setProperty("javax.net.ssl.trustStore", "${StubServer.DIRECTORY}/localhost.p12")
    System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    StubServer.start(wait = true)
}

/**
 * An error answered with the body the library decodes.
 */
class ApiError(val status: HttpStatusCode, override val message: String) : Exception(message)

fun notFound(what: String): Nothing = throw ApiError(HttpStatusCode.NotFound, "$what not found")

fun badRequest(message: String): Nothing = throw ApiError(HttpStatusCode.BadRequest, message)

fun errorBody(status: HttpStatusCode, message: String) = buildJsonObject {
    put("statusCode", status.value)
    put("message", message)
    put("pageData", JsonNull)
}

/**
 * A request is served when it carries the app token or a client certificate the server trusts.
 */
private val AppCredentials = createApplicationPlugin("AppCredentials") {
    onCall { call ->
        val token = call.request.headers["x-app-token"]
        if (token == StubServer.APP_TOKEN) return@onCall
        if (token == null && call.hasTrustedCertificate()) return@onCall
        throw ApiError(HttpStatusCode.Unauthorized, "Unauthorized")
    }
}

private fun ApplicationCall.hasTrustedCertificate(): Boolean {
    val ssl = (this as? NettyApplicationCall)?.context?.pipeline()?.get(SslHandler::class.java) ?: return false
    return runCatching { ssl.engine().session.peerCertificates.isNotEmpty() }.getOrDefault(false)
}

fun Application.contentService() {
    install(ContentNegotiation) { json(Json { encodeDefaults = true }) }
    install(StatusPages) {
        exception<ApiError> { call, error -> call.respond(error.status, errorBody(error.status, error.message)) }
        status(HttpStatusCode.NotFound) { call, status -> call.respond(status, errorBody(status, "Not found")) }
    }
    install(AppCredentials)
    install(WebSockets)
    routing {
        route("/api/content") {
            authRoutes()
            orderRoutes()
            paymentRoutes()
            blockRoutes()
            catalogRoutes()
            systemRoutes()
            formRoutes()
            fileRoutes()
            pageRoutes()
            templateRoutes()
            attributeSetRoutes()
            productStatusRoutes()
            eventRoutes()
        }
    }
}

private val LANGUAGE = Regex("[a-z]{2}_[A-Z]{2}")

/**
 * Keeps only the given language wherever an object is keyed by language codes.
 */
fun JsonElement.localized(lang: String): JsonElement = when (this) {
    is JsonObject -> if (isNotEmpty() && keys.all { LANGUAGE.matches(it) }) {
        JsonObject(filterKeys { it == lang }.mapValues { it.value.localized(lang) })
    } else {
        JsonObject(mapValues { it.value.localized(lang) })
    }
    is JsonArray -> JsonArray(map { it.localized(lang) })
    else -> this
}

val ApplicationCall.lang: String get() = request.queryParameters["langCode"] ?: "en_US"

fun ApplicationCall.intParameter(name: String, default: Int): Int =
    request.queryParameters[name]?.let { it.toIntOrNull() ?: badRequest("$name must be a number") } ?: default

/**
 * The items from the offset parameter on, at most limit of them (0 and 30 when not sent).
 */
fun <T> ApplicationCall.window(items: List<T>): List<T> = items.drop(intParameter("offset", 0)).take(intParameter("limit", 30))

/**
 * One page of the items as the library's Result: the total and the items from offset to limit.
 */
fun ApplicationCall.page(items: List<JsonElement>): JsonObject = buildJsonObject {
    put("total", items.size)
    put("items", JsonArray(window(items)))
}

/**
 * Orders objects by a value of theirs: numbers by size, then text; those without one first.
 */
fun byValue(value: (JsonObject) -> JsonPrimitive?): Comparator<JsonObject> =
    compareBy({ value(it)?.doubleOrNull }, { value(it)?.contentOrNull })

fun seedList(name: String): List<JsonObject> = StubServer.seed[name]?.jsonArray?.map { it.jsonObject }.orEmpty()

/**
 * The seeded item whose field holds the value (an id or a marker from the path), or a 404.
 */
fun List<JsonObject>.itemBy(field: String, value: String?, what: String): JsonObject =
    find { (it[field] as? JsonPrimitive)?.content == value } ?: notFound(what)

fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

/**
 * The title of an entity in the given language, from its localizeInfos.
 */
fun JsonObject.title(lang: String): String? =
    this["localizeInfos"]?.jsonObject?.get(lang)?.jsonObject?.get("title")?.jsonPrimitive?.content
