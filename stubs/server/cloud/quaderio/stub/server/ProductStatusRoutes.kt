// Stand-in for the content service: product statuses.
package cloud.quaderio.stub.server

import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import kotlinx.serialization.json.JsonPrimitive

fun Route.productStatusRoutes() {
    get("product-statuses") { call.respond(seedList("productStatuses").map { it.localized(call.lang) }) }
    get("product-statuses/{id}") {
        call.respond(seedList("productStatuses").itemBy("id", call.parameters["id"], "Product status").localized(call.lang))
    }
    get("product-statuses/marker/{marker}") {
        call.respond(seedList("productStatuses").itemBy("identifier", call.parameters["marker"], "Product status").localized(call.lang))
    }
    // A bare JSON boolean: whether a status has this marker.
    get("product-statuses/marker-validation/{marker}") {
        call.respond(JsonPrimitive(seedList("productStatuses").any { it.string("identifier") == call.parameters["marker"] }))
    }
}
