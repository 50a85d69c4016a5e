/*
 * Fetches all general types with one suspending HTTP GET through an injected Ktor client, decoding
 * the response body into a list of GeneralType.
 */
package cloud.quaderio.sdk.general.types

import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.general.types.dto.GeneralType
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

object GeneralTypesService {
    private val client: HttpClient by inject()

    suspend fun all(): List<GeneralType> {
        return client.get("general-types").body()
    }
}
