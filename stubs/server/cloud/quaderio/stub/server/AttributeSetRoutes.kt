// Stand-in for the content service: attribute sets and their attributes.
package cloud.quaderio.stub.server

import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

private fun JsonObject.attributes() = this["attributes"]!!.jsonArray.map { it.jsonObject }

/**
 * A set with its general type and a schema entry for each attribute, in every language.
 */
private fun JsonObject.asSet() = JsonObject(this - "attributes" + mapOf(
    "type" to seedList("generalTypes").itemBy("id", this["typeId"].toString(), "General type"),
    "schema" to JsonObject(attributes().associate { attribute ->
        attribute.string("marker")!! to buildJsonObject {
            put("id", attribute["id"]!!)
            put("type", attribute["type"]!!)
            put("identifier", attribute["marker"]!!)
            put("localizeInfos", attribute["localizeInfos"]!!)
        }
    }),
))

/**
 * An attribute as the library reads it: its titles are those of the asked language only.
 */
private fun JsonObject.inLanguage(lang: String) = JsonObject(mapValues { (key, value) ->
    if (key == "localizeInfos" || key == "listTitles") value.jsonObject[lang] ?: notFound("Language $lang") else value
})

fun Route.attributeSetRoutes() {
    // Sets of the asked type, ordered by the sortBy field (numbers by value, then text) when it is sent.
    get("attributes-sets") {
        val typeId = call.request.queryParameters["typeId"]
        val sortBy = call.request.queryParameters["sortBy"]
        val sets = seedList("attributesSets").filter { typeId == null || it["typeId"].toString() == typeId }
            .sortedWith(byValue { set -> sortBy?.let { set[it] as? JsonPrimitive } })
        call.respond(call.page(sets.map { it.asSet() }))
    }
    get("attributes-sets/{marker}/attributes") {
        val set = seedList("attributesSets").itemBy("identifier", call.parameters["marker"], "Attribute set")
        call.respond(set.attributes().map { it.inLanguage(call.lang) })
    }
    get("attributes-sets/{marker}/attributes/{attribute}") {
        val set = seedList("attributesSets").itemBy("identifier", call.parameters["marker"], "Attribute set")
        call.respond(set.attributes().itemBy("marker", call.parameters["attribute"], "Attribute").inLanguage(call.lang))
    }
}
