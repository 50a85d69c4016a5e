/*
 * Adds a fixed token header to every request the configured client sends.
 */
package cloud.quaderio.sdk.core.configuration.credentials

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.defaultRequest

class TokenCredential(val token: String): Credential<HttpClientEngineConfig> {

    override fun HttpClientConfig<HttpClientEngineConfig>.initialization() {
        // defaultRequest applies this block to each outgoing request, so the header needs no
        // per-call code.
        defaultRequest {
            headers.append("x-app-token", token)
        }
    }
}
