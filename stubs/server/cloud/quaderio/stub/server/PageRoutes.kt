// Stand-in for the content service: pages, their blocks and settings, and menus.
package cloud.quaderio.stub.server

import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

private fun pageByUrl(url: String?) = seedList("pages").itemBy("pageUrl", url, "Page")

private fun childrenOf(page: JsonObject) = seedList("pages").filter { it["parentId"] == page["id"] }

fun Route.pageRoutes() {
    get("pages") { call.respond(seedList("pages").map { it.localized(call.lang) }) }
    get("pages/root") {
        call.respond(seedList("pages").filter { it["parentId"] is JsonNull }.map { it.localized(call.lang) })
    }
    get("pages/url/{url}") { call.respond(pageByUrl(call.parameters["url"]).localized(call.lang)) }
    get("pages/{id}") { call.respond(seedList("pages").itemBy("id", call.parameters["id"], "Page").localized(call.lang)) }
    get("pages/{url}/children") { call.respond(childrenOf(pageByUrl(call.parameters["url"])).map { it.localized(call.lang) }) }
    get("pages/{url}/blocks") {
        val markers = pageByUrl(call.parameters["url"])["blocks"]?.jsonArray.orEmpty().map { (it as JsonPrimitive).content }
        call.respond(markers.map { seedList("blocks").itemBy("identifier", it, "Block").localized(call.lang) })
    }
    get("pages/{url}/config") { call.respond(pageByUrl(call.parameters["url"])["config"] ?: notFound("Page config")) }
    // With a url, only the children of that page are searched.
    get("pages/quick/search") {
        val name = call.request.queryParameters["name"].orEmpty()
        val pages = call.request.queryParameters["url"]?.let { childrenOf(pageByUrl(it)) } ?: seedList("pages")
        call.respond(pages.mapNotNull { page ->
            val title = page.title(call.lang)?.takeIf { it.contains(name, ignoreCase = true) } ?: return@mapNotNull null
            buildJsonObject { put("id", page["id"]!!); put("title", title) }
        })
    }
    // The menu's pages in menu order, each with its attribute values as a list per language.
    get("menus/marker/{marker}") {
        val menu = seedList("menus").itemBy("identifier", call.parameters["marker"], "Menu")
        val pages = menu["pages"]!!.jsonArray.map { id ->
            val page = seedList("pages").itemBy("id", (id as JsonPrimitive).content, "Page")
            val values = page["attributeValues"]!!.jsonObject.mapValues { JsonArray(it.value.jsonObject.values.toList()) }
            JsonObject(page.filterKeys { it in MENU_PAGE_FIELDS } + ("attributeValues" to JsonObject(values)))
        }
        call.respond(JsonObject(menu + ("pages" to JsonArray(pages))).localized(call.lang))
    }
}

private val MENU_PAGE_FIELDS = setOf("id", "parentId", "localizeInfos", "pageUrl", "position")
