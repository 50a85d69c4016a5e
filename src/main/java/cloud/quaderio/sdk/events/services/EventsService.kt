package cloud.quaderio.sdk.events.services

import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.ktor.extensions.query
import cloud.quaderio.sdk.events.OneEntryEvents
import cloud.quaderio.sdk.events.dto.ProductSubscription
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.kodein.di.instance

/**
 * The service for getting events.
 *
 */
object EventsService : Service(di = OneEntryEvents.di) {

    /**
     * The "protected" tag picks the HttpClient bound in OneEntryEvents.di. The object resolves it
     * lazily on first use, so the binding has to exist before any call here.
     */
    private val protected: HttpClient by instance(tag = "protected")

    /**
     * Method to get the product subscriptions.
     *
     * @param offset - offset for pagination.
     * @param limit - limit for pagination.
     *
     * @return - a result with the product subscriptions.
     *
     */
    suspend fun subscriptions(
        offset: Int = 0,
        limit: Int = 30,
    ): Result<ProductSubscription> = exceptionsQuery {
        // Offset and limit go as query parameters. With the defaults, 0 and 30, the first call
        // returns the first 30 subscriptions.
        protected.get("events/subscriptions") {
            query(
                "offset" to offset,
                "limit" to limit,
            )
        }.body()
    }

    /**
     * Method to subscribe to an event.
     *
     * ### Code Example
     * ```
     *  EventsService.subscribeToProduct(81, "some-product")
     * ```
     *
     * @param id - id of the product that needs to be subscribed.
     * @param marker - marker of the event.
     * @param langCode - language of the response, by default value is "en_US".
     *
     */
    suspend fun subscribeToProduct(
        id: Int,
        marker: String,
        langCode: String = "en_US",
    ): Unit = exceptionsQuery {
        // marker is put into the path without encoding, so a marker with "/" or "?" changes the
        // route. The product and locale go in the JSON body, not the path.
        protected.post("events/subscribe/marker/$marker") {
            setBody(
                buildJsonObject {
                    // The id is sent as a JSON number, not a string.
                    put("productId", id)
                    put("locale", langCode)
                },
            )
        }
    }

    /**
     * Method to unsubscribe from an event.
     *
     * ### Code Example
     * ```
     *  EventsService.unsubscribeFromProduct(81, "some-product")
     * ```
     *
     * @param id - id of the product that need to be unsubscribed.
     * @param marker - marker of the event.
     * @param langCode - language of the response, by default value is "en_US".
     *
     */
    suspend fun unsubscribeFromProduct(
        id: Int,
        marker: String,
        langCode: String = "en_US",
    ): Unit = exceptionsQuery {
        // The DELETE carries a JSON body with the same productId and locale keys as subscribe, so
        // both calls name the subscription the same way.
        protected.delete("events/unsubscribe/marker/$marker") {
            setBody(
                buildJsonObject {
                    put("productId", id)
                    put("locale", langCode)
                },
            )
        }
    }
}
