// Stand-in for the content service: auth providers, users and sign-in. Users, tokens, codes and FCM
// tokens live in memory; tokens are random strings and codes are "sent" to an outbox tests read.
package cloud.quaderio.stub.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.route
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.UUID

class StubUser(
    val id: Int,
    val identifier: String,
    var password: String,
    val provider: String,
    val formIdentifier: String,
    val locale: String,
    var isActive: Boolean,
    var formData: JsonObject,
    var notificationData: JsonElement,
    var state: JsonElement = JsonObject(emptyMap()),
    val fcmTokens: MutableSet<String> = mutableSetOf(),
)

/**
 * A code "sent" to a user; [used] once it has activated the user or changed the password.
 */
class SentCode(val provider: String, val user: String, val event: String, val code: String, var used: Boolean = false)

object Users {
    val users = mutableListOf<StubUser>()
    val outbox = mutableListOf<SentCode>()
    val sessions = mutableListOf<Session>()

    fun find(identifier: String): StubUser? = users.find { it.identifier == identifier }

    /**
     * What a token's expiry does: the user's access tokens stop working, refresh tokens stay.
     */
    fun expireAccess(identifier: String) {
        sessions.filter { it.user.identifier == identifier }.forEach { it.access = null }
    }
}

/**
 * One sign-in: a refresh ends it and starts another; logout ends it.
 */
class Session(val user: StubUser, var access: String?, val refresh: String)

/**
 * The user who owns the request's Bearer access token; 401 without a live one.
 */
fun userOf(call: ApplicationCall): StubUser = session(call).user

private fun session(call: ApplicationCall): Session =
    Users.sessions.find { it.access != null && "Bearer ${it.access}" == call.request.headers["Authorization"] }
        ?: throw ApiError(HttpStatusCode.Unauthorized, "Unauthorized")

private fun provider(call: ApplicationCall): JsonObject =
    seedList("authProviders").itemBy("identifier", call.parameters["marker"], "Auth provider")

private fun JsonObject.authValue(marker: String): String? =
    this["authData"]?.jsonArray?.find { it.jsonObject.string("marker") == marker }?.jsonObject?.string("value")

/**
 * The unused code sent to the user (any user when null) of the provider, or 400.
 */
private fun sentCode(provider: String, user: String?, event: String?, code: String?): SentCode =
    Users.outbox.find {
        it.provider == provider && (user == null || it.user == user) && (event == null || it.event == event) &&
            it.code == code && !it.used
    } ?: badRequest("Invalid code")

private fun tokens(user: StubUser) = buildJsonObject {
    val session = Session(user, UUID.randomUUID().toString(), UUID.randomUUID().toString())
    Users.sessions += session
    put("accessToken", session.access)
    put("refreshToken", session.refresh)
    put("userIdentifier", user.identifier)
    put("authProviderIdentifier", user.provider)
}

private fun StubUser.json(lang: String) = buildJsonObject {
    put("id", id)
    put("identifier", identifier)
    put("formData", formData.localized(lang))
    put("formIdentifier", formIdentifier)
    put("authProviderIdentifier", provider)
    put("groups", JsonArray(emptyList()))
    put("state", state)
}

fun Route.authRoutes() {
    get("users-auth-providers") {
        val lang = call.request.queryParameters["lang_code"] ?: "en_US"
        call.respond(call.window(seedList("authProviders")).map { it.localized(lang) })
    }
    get("users-auth-providers/marker/{marker}") { call.respond(provider(call).localized(call.lang)) }
    route("users-auth-providers/marker/{marker}/users") {
        post("sign-up") {
            val provider = provider(call)
            if (!provider["isActive"]!!.jsonPrimitive.boolean) badRequest("Auth provider is not active")
            val body = call.receive<JsonObject>()
            val login = body.authValue("login") ?: badRequest("login is required")
            if (Users.find(login) != null) badRequest("User $login already exists")
            val user = StubUser(
                Users.users.size + 1, login, body.authValue("password") ?: badRequest("password is required"),
                provider.string("identifier")!!, body.string("formIdentifier")!!, body.string("langCode")!!,
                !provider["isCheckCode"]!!.jsonPrimitive.boolean, body["formData"]?.jsonObject ?: JsonObject(emptyMap()),
                body["notificationData"] ?: JsonNull,
            )
            Users.users += user
            call.respond(buildJsonObject {
                put("id", user.id)
                put("identifier", user.identifier)
                put("isActive", user.isActive)
                put("formData", user.formData)
                put("notificationData", user.notificationData)
                put("locale", user.locale)
            })
        }
        post("generate-code") {
            val provider = provider(call)
            val body = call.receive<JsonObject>()
            val user = Users.find(body.string("userIdentifier")!!) ?: notFound("User")
            val config = provider["config"]!!.jsonObject
            val digits = if (config["systemCodeOnlyNumbers"]!!.jsonPrimitive.boolean) "0123456789" else "0123456789ABCDEF"
            val code = (1..config["systemCodeLength"]!!.jsonPrimitive.int).map { digits.random() }.joinToString("")
            Users.outbox += SentCode(provider.string("identifier")!!, user.identifier, body.string("eventIdentifier")!!, code)
            call.respond(HttpStatusCode.OK)
        }
        post("check-code") {
            val body = call.receive<JsonObject>()
            sentCode(call.parameters["marker"]!!, null, body.string("eventIdentifier"), body.string("code"))
            call.respond(HttpStatusCode.OK)
        }
        post("activate") {
            val body = call.receive<JsonObject>()
            val user = Users.find(body.string("userIdentifier")!!) ?: notFound("User")
            sentCode(call.parameters["marker"]!!, user.identifier, null, body.string("code")).used = true
            user.isActive = true
            call.respond(HttpStatusCode.OK)
        }
        post("auth") {
            val body = call.receive<JsonObject>()
            val user = Users.find(body.authValue("login").orEmpty())?.takeIf {
                it.provider == call.parameters["marker"] && it.password == body.authValue("password")
            } ?: throw ApiError(HttpStatusCode.Unauthorized, "Wrong login or password")
            if (!user.isActive) throw ApiError(HttpStatusCode.Forbidden, "User is not active")
            call.respond(tokens(user))
        }
        post("refresh") {
            val token = call.receive<JsonObject>().string("refreshToken")
            val session = Users.sessions.find { it.refresh == token } ?: throw ApiError(HttpStatusCode.Unauthorized, "Invalid refresh token")
            Users.sessions -= session
            call.respond(tokens(session.user))
        }
        post("logout") {
            val session = session(call)
            if (call.receive<JsonObject>().string("refreshToken") != session.refresh) badRequest("Not this session's refresh token")
            Users.sessions -= session
            call.respond(HttpStatusCode.OK)
        }
        post("change-password") {
            val body = call.receive<JsonObject>()
            val user = Users.find(body.string("userIdentifier")!!) ?: notFound("User")
            if (body.string("password1") != body.string("password2")) badRequest("Passwords do not match")
            sentCode(call.parameters["marker"]!!, user.identifier, null, body.string("code")).used = true
            user.password = body.string("password1")!!
            call.respond(HttpStatusCode.OK)
        }
    }
    get("users/me") { call.respond(userOf(call).json(call.lang)) }
    put("users/me") {
        val user = userOf(call)
        val body = call.receive<JsonObject>()
        (body["formData"] as? JsonObject)?.let { user.formData = JsonObject(user.formData + it) }
        (body["notificationData"] as? JsonObject)?.let { user.notificationData = it }
        user.state = body["state"] ?: user.state
        call.respond(user.json(call.lang))
    }
    post("users/me/fcm-token/{token}") {
        userOf(call).fcmTokens += call.parameters["token"]!!
        call.respond(HttpStatusCode.OK)
    }
    delete("users/me/fcm-token/{token}") {
        if (!userOf(call).fcmTokens.remove(call.parameters["token"]!!)) notFound("FCM token")
        call.respond(HttpStatusCode.OK)
    }
}
