/*
 * Loads a PKCS#12 keystore from the file at path and installs it as the client certificate in the
 * CIO engine's HTTPS settings. The keystore is read again each time the configuration block runs,
 * and a null password counts as an empty one.
 */
package cloud.quaderio.sdk.core.credentials

import cloud.quaderio.sdk.core.configuration.credentials.Credential
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.cio.CIOEngineConfig
import io.ktor.network.tls.addKeyStore
import java.io.FileInputStream
import java.security.KeyStore

class CertificateCredential(
    private val path : String,
    private val password: String? = null
) : Credential<CIOEngineConfig> {

    private fun getKeyStore() : KeyStore {
        val stream = FileInputStream(path)
        val keyStore = KeyStore.getInstance("pkcs12")
        val password = (password ?: "").toCharArray()
        keyStore.load(stream, password)
        return keyStore
    }

    override fun HttpClientConfig<CIOEngineConfig>.initialization() {
        engine {
            https {
                val keyStore = getKeyStore()
                // The file password is passed again as the password for the key entries.
                val password = (password ?: "").toCharArray()
                addKeyStore(keyStore, password)
            }
        }
    }
}
