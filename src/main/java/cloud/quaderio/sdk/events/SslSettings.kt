/*
 * Loads a keystore file of the platform default type and turns it into TLS trust material for the
 * certificate connection path. The getters form a chain: keyStore feeds trustManagerFactory, which
 * feeds both sslContext and trustManager. Each access rebuilds that chain from the file, so two
 * reads return separate objects.
 */
package cloud.quaderio.sdk.events

import java.io.FileInputStream
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class SslSettings(
    private val path: String,
    private val password: String?
) {
    val keyStore: KeyStore
        get() {
            val keyStoreFile = FileInputStream(path)
            // A null password is turned into an empty char array before the keystore is loaded.
            val keyStorePassword = (password ?: "").toCharArray()
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            keyStore.load(keyStoreFile, keyStorePassword)
            return keyStore
        }

    val trustManagerFactory: TrustManagerFactory?
        get() {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            return trustManagerFactory
        }

    val sslContext: SSLContext
        get() {
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            // No key managers are passed, so this context sets up only server trust and presents
            // no client certificate.
            sslContext.init(null, trustManagerFactory?.trustManagers, null)
            return sslContext
        }

    val trustManager: X509TrustManager
        get() {
            return trustManagerFactory?.trustManagers
                ?.first { it is X509TrustManager } as X509TrustManager
        }
}
