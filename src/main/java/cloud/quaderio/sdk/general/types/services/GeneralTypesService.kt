/*
 * Fetches the general types list over HTTP and decodes the response body into GeneralType objects,
 * running the request inside exceptionsQuery.
 */
package cloud.quaderio.sdk.general.types.services

import cloud.quaderio.sdk.general.types.OneEntryGeneralTypes
import cloud.quaderio.sdk.general.types.dto.GeneralType
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import org.kodein.di.instance

object GeneralTypesService: Service(OneEntryGeneralTypes.di) {
    /**
     * Resolved lazily from the OneEntryGeneralTypes container on first use.
     */
    private val client: HttpClient by instance()

    suspend fun all() =
        exceptionsQuery {
            client.get("general-types").body<List<GeneralType>>()
        }
}
