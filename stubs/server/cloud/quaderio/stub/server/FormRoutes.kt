// Stand-in for the content service: forms and the data sent through them.
package cloud.quaderio.stub.server

import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.time.Instant

/**
 * The form data sent so far, as stored and answered.
 */
object FormDataStore {
    val entries = mutableListOf<JsonObject>()
}

private fun form(marker: String?): JsonObject = seedList("forms").itemBy("identifier", marker, "Form")

/**
 * The form in one language; each field's localizeInfos is that language's object itself.
 */
private fun JsonObject.inLanguage(lang: String): JsonObject {
    val attributes = this["attributes"]!!.jsonArray.map { attribute ->
        val info = attribute.jsonObject["localizeInfos"]?.jsonObject?.get(lang) ?: JsonObject(emptyMap())
        JsonObject(attribute.jsonObject + ("localizeInfos" to info))
    }
    return JsonObject(localized(lang).jsonObject + ("attributes" to JsonArray(attributes)))
}

fun Route.formRoutes() {
    get("forms") {
        call.respond(call.window(seedList("forms")).map { it.inLanguage(call.lang) })
    }
    // One form takes its language as "language".
    get("forms/marker/{marker}") {
        call.respond(form(call.parameters["marker"]).inLanguage(call.request.queryParameters["language"] ?: call.lang))
    }
    post("form-data") {
        val body = call.receive<JsonObject>()
        val form = form(body.string("formIdentifier"))
        val data = body["formData"]?.jsonObject ?: badRequest("formData is required")
        val entry = buildJsonObject {
            put("id", FormDataStore.entries.size + 1)
            put("formIdentifier", form.string("identifier"))
            put("time", Instant.now().toString())
            put("formData", data)
        }
        FormDataStore.entries += entry
        val messages = form["actionMessage"]!!.jsonObject.filterKeys { it in data }
        call.respond(buildJsonObject { put("formData", entry); put("actionMessage", JsonObject(messages)) })
    }
    get("form-data") {
        call.respond(call.page(FormDataStore.entries.map { it.localized(call.lang) }))
    }
    get("form-data/marker/{marker}") {
        val marker = form(call.parameters["marker"]).string("identifier")
        call.respond(call.page(FormDataStore.entries.filter { it.string("formIdentifier") == marker }.map { it.localized(call.lang) }))
    }
}
