// Stand-in for the content service: blocks.
package cloud.quaderio.stub.server

import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

fun Route.blockRoutes() {
    get("blocks") {
        val type = call.request.queryParameters["type"]
        val blocks = seedList("blocks").filter { type == null || it.string("type") == type }
        call.respond(call.page(blocks.map { it.localized(call.lang) }))
    }
    get("blocks/marker/{marker}") {
        val block = seedList("blocks").itemBy("identifier", call.parameters["marker"], "Block")
        call.respond(block.localized(call.lang))
    }
    get("blocks/quick/search") {
        val name = call.request.queryParameters["name"].orEmpty()
        val found = seedList("blocks").mapNotNull { block ->
            val title = block.title(call.lang) ?: return@mapNotNull null
            if (!title.contains(name, ignoreCase = true)) return@mapNotNull null
            buildJsonObject {
                put("id", block["id"]!!.jsonPrimitive.content.toInt())
                put("name", title)
                put("identifier", block.string("identifier"))
            }
        }
        call.respond(found)
    }
}
