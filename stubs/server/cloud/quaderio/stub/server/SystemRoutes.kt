// Stand-in for the content service: system checks and captcha validation.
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
import kotlinx.serialization.json.put

fun Route.systemRoutes() {
    get("system/test404") { throw ApiError(HttpStatusCode.NotFound, "Test 404") }
    get("system/test500") { throw ApiError(HttpStatusCode.InternalServerError, "Test 500") }
    // A token is valid when the seed issued it for this site key and, if one is expected, this action.
    post("system/captcha/validate") {
        val event = call.receive<JsonObject>()["event"]?.jsonObject ?: badRequest("event is required")
        val token = seedList("captchaTokens").find { it.string("token") == event.string("token") }
            ?: throw ApiError(HttpStatusCode.Forbidden, "Invalid captcha token")
        if (token.string("siteKey") != event.string("siteKey")) throw ApiError(HttpStatusCode.Forbidden, "Wrong site key")
        val expected = event.string("expectedAction")
        if (expected != null && expected != token.string("action")) throw ApiError(HttpStatusCode.Forbidden, "Unexpected action")
        call.respond(buildJsonObject { put("valid", true); put("action", token.string("action")) })
    }
}
