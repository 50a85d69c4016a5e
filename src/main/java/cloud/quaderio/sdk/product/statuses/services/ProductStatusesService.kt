/*
 * Fetches product statuses over HTTP, either all at once or one by id or marker, and checks
 * whether a marker is valid. Every call uses the HttpClient and Json resolved from the module's DI
 * container and runs its request inside exceptionsQuery. The list and single lookups send langCode
 * as a query parameter.
 */
package cloud.quaderio.sdk.product.statuses.services

import cloud.quaderio.sdk.core.ktor.extensions.query
import cloud.quaderio.sdk.product.statuses.OneEntryProductStatuses
import cloud.quaderio.sdk.product.statuses.dto.ProductStatus
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json
import org.kodein.di.instance

internal object ProductStatusesService : Service(OneEntryProductStatuses.di) {
    /**
     * Resolved lazily from OneEntryProductStatuses.di, so that container must provide an
     * HttpClient before the first request.
     */
    private val client: HttpClient by instance()
    private val serializer: Json by instance()

    suspend fun all(
        langCode: String = "en_US",
    ): List<ProductStatus> = exceptionsQuery {
        client.get("product-statuses") {
            query("langCode" to langCode)
        }
            .body<List<ProductStatus>>()
    }

    /**
     * The id becomes a path segment, so id 7 requests product-statuses/7.
     */
    suspend fun status(id: Int, langCode: String = "en_US"): ProductStatus {
        return exceptionsQuery {
            client.get("product-statuses/$id") {
                query("langCode" to langCode)
            }
                .body<ProductStatus>()
        }
    }

    /**
     * A String argument selects this overload and the marker route instead of the id route.
     */
    suspend fun status(marker: String, langCode: String = "en_US"): ProductStatus {
        return exceptionsQuery {
            client.get("product-statuses/marker/$marker") {
                query("langCode" to langCode)
            }
                .body<ProductStatus>()
        }
    }

    suspend fun validate(marker: String): Boolean = exceptionsQuery {
        // The body is read as raw text and decoded with the shared Json, so a body of true yields
        // true.
        val text = client.get("product-statuses/marker-validation/$marker").bodyAsText()
        serializer.decodeFromString<Boolean>(text)
    }

}
