package cloud.quaderio.sdk.initialization

import com.oneentry.kmm.core.Inject
import com.oneentry.kmm.core.configuration.SDKConfiguration
import com.oneentry.kmm.core.configuration.credentials.Credential
import com.oneentry.kmm.core.configuration.credentials.TokenCredential
import com.oneentry.kmm.core.context.contextModule
import com.oneentry.kmm.core.credentials.CertificateCredential
import org.kodein.di.DI

/**
 * Platform side of the expected OneEntryCore object. Every initialize overload ends in the
 * configuration overload, so the stored configuration and the Inject.di graph are always set
 * together.
 */
actual object OneEntryCore {

    private var storedConfiguration: SDKConfiguration? = null

    /**
     * Reading this before any initialize call throws UninitializedPropertyAccessException instead
     * of returning null.
     */
    actual val configuration: SDKConfiguration
        get() = storedConfiguration
            ?: throw UninitializedPropertyAccessException("lateinit property configuration has not been initialized")

    /**
     * Initialize the SDK by passing an object containing information about the host and client credentials of your application.
     */
    actual fun initialize(configuration: SDKConfiguration) {
        // Stored before the graph is built so the getter and the graph both hold this
        // configuration.
        storedConfiguration = configuration

        // Calling initialize again replaces the whole graph, so singletons built from the previous
        // configuration are not reused.
        Inject.di = DI {
            importAll(
                contextModule,
                configurationModule(configuration),
                initializationModule,
            )
        }
    }

    /**
     * Sets up the SDK by providing the host and credentials of your certificate.
     * If the certificate does not need to be decrypted, the password does not need to be specified.
     *
     * @param host
     * Companys domain
     *
     * @param path
     * Access path to the certificate
     *
     * @param password
     * The password required to decrypt the certificate
     */
    actual fun initialize(host: String, path: String, password: String?) {
        // The password stays nullable here so a certificate that needs no decryption can be passed
        // without one.
        initialize(
            SDKConfiguration(
                host = host,
                credential = CertificateCredential(path = path, password = password) as Credential,
            )
        )
    }

    /**
     * Sets up the SDK by providing the host and credentials of your token.
     *
     * @param host
     * Companys domain
     *
     * @param token
     * Access token
     */
    actual fun initialize(host: String, token: String) {
        initialize(
            SDKConfiguration(
                host = host,
                credential = TokenCredential(token = token),
            )
        )
    }
}
