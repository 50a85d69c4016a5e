package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.catalog.OneEntryCatalog
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import org.kodein.di.instance

/**
 * Host of the catalog calls in this package.
 */
object CatalogService : Service(OneEntryCatalog.di) {
    internal val client: HttpClient by instance()

    /**
     * Runs a request so that what it throws goes through the configured exceptions converter.
     */
    internal suspend fun <T> proxyRequest(request: suspend () -> T): T = exceptionsQuery(request)
}
