package cloud.quaderio.sdk.product.statuses

import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query
import cloud.quaderio.sdk.product.statuses.dto.ProductStatus

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText

import kotlinx.serialization.json.Json

object ProductStatusesService {
    /**
     * Both dependencies resolve lazily on first access, so the injection container must be set up
     * before any call on this object.
     */
    private val client:HttpClient by inject()
    private val serializer: Json by inject()

    /**
     * Returns all product statuses
     *
     * @example Query Params
     * - param langCode language code
     *
     * @return Return `List<ProductStatus>`
     */
    suspend fun all(langCode: String = "en_US"): List<ProductStatus>{
        val response = client.get("product-statuses") {
            // Every lookup except validate sends langCode, which defaults to "en_US" when omitted.
            query("langCode" to langCode)
        }
        return response.body()
    }

    /**
     * Returns a product status object by ID
     *
     * @example Path Params
     * - param id Numeric product status ID
     *
     * @example Query Params
     * - param langCode language code
     *
     * @return Return a `ProductStatus` object
     */
    suspend fun status(id: Int, langCode: String = "en_US"): ProductStatus{
        val response = client.get("product-statuses/$id") {
            query("langCode" to langCode)
        }
        return response.body()
    }

    /**
     * Returns a product status object by MARKER
     *
     * @example Path Params
     * - param marker String product status marker
     *
     * @example Query Params
     * - param langCode language code
     *
     * @return Return a `ProductStatus` object
     */
    suspend fun status(marker: String, langCode: String = "en_US"): ProductStatus{
        // The "marker/" segment keeps this route apart from the numeric-ID route, since both
        // overloads take one path value and would otherwise share "product-statuses/{value}".
        val response = client.get("product-statuses/marker/$marker") {
            query("langCode" to langCode)
        }
        return response.body()
    }

    /**
     * Checks the existence of a product status by MARKER
     *
     * @example Path Params
     * - param marker String product status marker
     *
     * @return Return `Boolean`
     */
    suspend fun validate(marker: String): Boolean{
        val response = client.get("product-statuses/marker-validation/$marker")
        // The endpoint answers with a bare JSON boolean, so the text is decoded with the injected
        // Json rather than through the client's body conversion; a body other than true or false
        // makes decoding throw.
        return serializer.decodeFromString<Boolean>(response.bodyAsText())
    }
}
