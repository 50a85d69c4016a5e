// Stand-in for the content service: the product catalogue (filtered, sorted and paged product
// lists, pages and their prices, related products, product blocks and quick search).
package cloud.quaderio.stub.server

import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

fun Route.catalogRoutes() {
    post("products/all") { call.respondProducts(seedList("products"), call.receive()) }
    get("products/empty-page") { call.respondProducts(seedList("products").filter { it.pages().isEmpty() }) }
    post("products/page/{id}") { call.respondProducts(productsOf(catalogPage("id", call.parameters["id"])), call.receive()) }
    post("products/page/url/{url}") { call.respondProducts(productsOf(catalogPage("pageUrl", call.parameters["url"])), call.receive()) }
    get("products/page/{url}/prices") {
        val status = call.request.queryParameters["statusMarker"]
        val products = productsOf(catalogPage("pageUrl", call.parameters["url"]))
            .filter { status == null || it.string("statusIdentifier") == status }
        call.respond(call.page(products.sortedFor(call, "price").map { p -> JsonObject(p.filterKeys { it == "id" || it == "price" }) }))
    }
    get("products/{id}/related") {
        val template = call.request.queryParameters["templateMarker"]
        val status = call.request.queryParameters["statusMarker"]
        val related = productsById(product(call.parameters["id"])["relatedIds"].ints()).filter {
            (template == null || it.string("templateIdentifier") == template) && (status == null || it.string("statusIdentifier") == status)
        }
        call.respondProducts(related)
    }
    get("products/ids") {
        val ids = call.request.queryParameters["ids"].orEmpty().split(",").mapNotNull { it.toIntOrNull() }
        call.respond(productsById(ids).map { it.localized(call.lang) })
    }
    get("products/quick/search") {
        val name = call.request.queryParameters["name"].orEmpty()
        val url = call.request.queryParameters["url"]
        val found = seedList("products").mapNotNull { product ->
            val title = product.title(call.lang)
            if (title == null || !title.contains(name, ignoreCase = true) || (url != null && url !in product.pages())) return@mapNotNull null
            buildJsonObject { put("id", product["id"]!!); put("title", JsonPrimitive(title)) }
        }
        call.respond(found)
    }
    get("products/{id}") { call.respond(product(call.parameters["id"]).localized(call.lang)) }
    get("products/{id}/blocks") {
        val markers = product(call.parameters["id"])["blocks"]!!.jsonArray.map { it.jsonPrimitive.content }
        call.respond(seedList("blocks").filter { it.string("identifier") in markers }.map { it.localized(call.lang) })
    }
    get("blocks/{marker}/products") { call.respondProducts(productsById(blockProductIds(call.parameters["marker"]))) }
    // Similar products of a block: those sharing a page with the block's products, without them.
    get("blocks/{marker}/similar-products") {
        val ids = blockProductIds(call.parameters["marker"])
        val pages = productsById(ids).flatMap { it.pages() }
        call.respondProducts(seedList("products").filter { it.int("id") !in ids && it.pages().any { p -> p in pages } })
    }
}

/**
 * Keeps the products that pass every filter (AND), sorts them by sortKey (a product field or an
 * attribute marker, position when not sent) in sortOrder (ASC when not sent) and answers one page.
 */
private suspend fun ApplicationCall.respondProducts(products: List<JsonObject>, filters: List<JsonObject> = emptyList()) {
    val kept = products.filter { product -> filters.all { product.passes(it, lang) } }
    respond(page(kept.sortedFor(this, "position").map { it.localized(lang) }))
}

private fun List<JsonObject>.sortedFor(call: ApplicationCall, defaultKey: String): List<JsonObject> {
    val key = call.request.queryParameters["sortKey"] ?: defaultKey
    fun value(product: JsonObject) = (product[key] ?: product.attribute(key, call.lang)) as? JsonPrimitive
    val order = byValue(::value)
    return sortedWith(if (call.request.queryParameters["sortOrder"] == "DESC") order.reversed() else order)
}

/**
 * A product passes a filter when every field the filter sets holds: statusMarker is its status;
 * pageUrls holds one of its pages (with isNested, or a parent page of one); title is part of its
 * title in the asked language, ignoring case; and conditionMarker holds for the value v of its
 * attributeMarker in that language against conditionValue c, where the items of a value are a
 * list's elements (a row's value) or a single value's text: in / nin - some / none of v's items
 * is among c's; eq / neq - v's items equal / differ from c's, in order; same - the same items in
 * any order; mth / lth - v is a number greater / less than c; exs / nexs - v has / has no items;
 * pat - one of v's items contains c's text, ignoring case.
 */
private fun JsonObject.passes(filter: JsonObject, lang: String): Boolean {
    if (filter.string("statusMarker")?.let { it != string("statusIdentifier") } == true) return false
    filter["pageUrls"]?.jsonArray?.let { urls ->
        val nested = filter["isNested"]?.jsonPrimitive?.booleanOrNull == true
        val pages = pages().flatMap { if (nested) withParents(it) else listOf(it) }
        if (urls.none { it.jsonPrimitive.content in pages }) return false
    }
    if (filter.string("title")?.let { title(lang)?.contains(it, ignoreCase = true) != true } == true) return false
    val marker = filter.string("conditionMarker") ?: return true
    val have = attribute(filter.string("attributeMarker"), lang).items()
    val want = filter["conditionValue"].items()
    val number = have.firstOrNull()?.toDoubleOrNull()
    val limit = want.firstOrNull()?.toDoubleOrNull()
    return when (marker) {
        "in" -> have.any { it in want }
        "nin" -> have.none { it in want }
        "eq" -> have == want
        "neq" -> have != want
        "same" -> have.toSet() == want.toSet()
        "mth" -> number != null && limit != null && number > limit
        "lth" -> number != null && limit != null && number < limit
        "exs" -> have.isNotEmpty()
        "nexs" -> have.isEmpty()
        "pat" -> want.isNotEmpty() && have.any { it.contains(want[0], ignoreCase = true) }
        else -> badRequest("Unknown conditionMarker $marker")
    }
}

private fun JsonElement?.items(): List<String> = when (this) {
    is JsonArray -> map { ((it as? JsonObject)?.get("value") ?: it).jsonPrimitive.content }
    is JsonPrimitive -> listOfNotNull(contentOrNull)
    else -> emptyList()
}

private fun JsonElement?.ints(): List<Int> = this?.jsonArray?.map { it.jsonPrimitive.content.toInt() }.orEmpty()

private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.contentOrNull?.toIntOrNull()

private fun JsonObject.attribute(marker: String?, lang: String): JsonElement? =
    this["attributeValues"]?.jsonObject?.get(lang)?.jsonObject?.get(marker)?.jsonObject?.get("value")

private fun JsonObject.pages(): List<String> = this["pageUrls"]!!.jsonArray.map { it.jsonPrimitive.content }

/**
 * The page's url followed by the urls of its parent pages.
 */
private fun withParents(url: String): List<String> {
    val parent = seedList("pages").find { it.string("pageUrl") == url }?.int("parentId")
    return listOf(url) + (seedList("pages").find { it.int("id") == parent }?.string("pageUrl")?.let { withParents(it) } ?: emptyList())
}

private fun catalogPage(key: String, value: String?): String = seedList("pages").itemBy(key, value, "Page").string("pageUrl")!!

private fun productsOf(pageUrl: String) = seedList("products").filter { pageUrl in it.pages() }

private fun product(id: String?): JsonObject = seedList("products").itemBy("id", id, "Product")

private fun productsById(ids: List<Int>) = ids.mapNotNull { id -> seedList("products").find { it.int("id") == id } }

private fun blockProductIds(marker: String?): List<Int> {
    val block = seedList("blocks").itemBy("identifier", marker, "Block")
    return block["customSettings"]?.jsonObject?.get("condition")?.jsonObject?.get("ids").ints()
}
