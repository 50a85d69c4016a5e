/*
 * Builds CIO HTTP client engines. When the app credentials are a certificate, it loads a PKCS#12
 * key store from the given file path and registers it for HTTPS before applying the caller's
 * configuration.
 */
package cloud.quaderio.sdk.core.ktor

import cloud.quaderio.sdk.core.app.dsl.OneEntryAppCredentials
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.cio.CIO
import io.ktor.client.engine.cio.CIOEngineConfig
import io.ktor.network.tls.addKeyStore
import java.io.FileInputStream
import java.security.KeyStore

internal class OneEntryEngine(
    private val credentials: OneEntryAppCredentials
) : HttpClientEngineFactory<CIOEngineConfig> {

    private fun certificate(config: CIOEngineConfig, credentials: OneEntryAppCredentials.Certificate) {
        val path = credentials.path
        val password = credentials.password

        val file = FileInputStream(path)
        val keyStore = KeyStore.getInstance("pkcs12")
        // A null password becomes an empty char array, both when loading the store and when
        // registering it for HTTPS.
        keyStore.load(file, password?.toCharArray() ?: "".toCharArray())

        config.apply {
            https {
                addKeyStore(
                    keyStore,
                    password?.toCharArray() ?: "".toCharArray()
                )
            }
        }
        
    }

    override fun create(block: CIOEngineConfig.() -> Unit): HttpClientEngine {
        return CIO.create {
            if (credentials is OneEntryAppCredentials.Certificate)
                certificate(this, credentials)

            // The caller's block runs after the certificate setup, so its settings apply on top of
            // that setup.
            block()
        }
    }

}
