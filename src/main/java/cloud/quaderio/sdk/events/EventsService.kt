package cloud.quaderio.sdk.events

import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query
import cloud.quaderio.sdk.events.dto.ProductSubscription

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object EventsService {

    /**
     * All three requests go through the client that inject resolves under the "protected" name.
     */
    private val protected: HttpClient by inject("protected")

    /**
     * Get a list of all your subscriptions.
     *
     * @param offset Offset of list. Number of items that should be omitted
     *   from the beginning of the response
     * @param limit Count of list items per response. Maximum number of items
     *   that should be included in a single page
     */
    suspend fun subscriptions(offset: Int = 0, limit: Int = 30): Result<ProductSubscription> =
        protected.get("events/subscriptions") {
            // With the defaults this asks for items 0–29. Offset 30 with limit 30 asks for the
            // next page.
            query("offset" to offset, "limit" to limit)
        }.body()

    /**
     * Subscription to a specific product by an event marker.
     * Provide your product id and event marker
     *
     * @param id Product ID
     * @param marker Event marker of the product
     * @param langCode The localization identifier
     */
    suspend fun subscribeToProduct(id: Int, marker: String, langCode: String = "en_US") {
        // The response is never read, so the caller gets no reply data back. The marker is placed
        // into the path as given.
        protected.post("events/subscribe/marker/$marker") {
            setBody(buildJsonObject {
                put("productId", id)
                put("locale", langCode)
            })
        }
    }

    /**
     * Unsubscribing from a specific product by an event marker
     * Just provide the product id and event marker
     *
     * @param id Product ID
     * @param marker Event marker of the product
     * @param langCode The localization identifier
     */
    suspend fun unsubscribeFromProduct(id: Int, marker: String, langCode: String = "en_US") {
        // This sends the same productId and locale body as subscribeToProduct, here as a JSON body
        // on a DELETE request.
        protected.delete("events/unsubscribe/marker/$marker") {
            setBody(buildJsonObject {
                put("productId", id)
                put("locale", langCode)
            })
        }
    }

}
