/*
 * Credentials customize a Ktor client configuration through an extension function they implement.
 */
package cloud.quaderio.sdk.core.configuration.credentials

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig

interface Credential<T: HttpClientEngineConfig> {
    fun HttpClientConfig<T>.initialization()
}
