// Stand-in for the content service: templates, template previews and general types.
package cloud.quaderio.stub.server

import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

fun Route.templateRoutes() {
    // A template's type is the name of its general type.
    get("templates") {
        val type = call.request.queryParameters["type"] ?: badRequest("type is required")
        call.respond(seedList("templates").filter { it.string("generalTypeName") == type }.map { it.localized(call.lang) })
    }
    get("templates/all") {
        val groups = seedList("templates").groupBy { it.string("generalTypeName")!! }
        call.respond(JsonObject(groups.mapValues { (_, templates) -> JsonArray(templates.map { it.localized(call.lang) }) }))
    }
    get("templates/{id}") { call.respond(seedList("templates").itemBy("id", call.parameters["id"], "Template").localized(call.lang)) }
    get("templates/marker/{marker}") {
        call.respond(seedList("templates").itemBy("identifier", call.parameters["marker"], "Template").localized(call.lang))
    }
    get("template-previews") { call.respond(seedList("templatePreviews").map { it.localized(call.lang) }) }
    get("template-previews/{id}") {
        call.respond(seedList("templatePreviews").itemBy("id", call.parameters["id"], "Template preview").localized(call.lang))
    }
    get("template-previews/marker/{marker}") {
        call.respond(seedList("templatePreviews").itemBy("identifier", call.parameters["marker"], "Template preview").localized(call.lang))
    }
    get("general-types") { call.respond(seedList("generalTypes")) }
}
