/*
 * Sends GET requests to two system test paths, using an HttpClient obtained from the Inject.di
 * Kodein container through DependencyDelegate.
 */
package cloud.quaderio.sdk.system

import cloud.quaderio.sdk.core.DependencyDelegate
import cloud.quaderio.sdk.core.Inject
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import org.kodein.di.instance

object SystemService {
    private val client by DependencyDelegate {
        val value: HttpClient by Inject.di.instance()
        value
    }
    /**
     * The response is discarded, so calling this only triggers the request.
     */
    suspend fun test404() {
        client.get("system/test404")
    }
    suspend fun test500() {
        client.get("system/test500")
    }

}
