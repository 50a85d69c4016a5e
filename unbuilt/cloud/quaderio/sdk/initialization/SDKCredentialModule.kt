/*
 * Builds a named Kodein DI module that exposes the given SDKConfiguration to injection.
 */
package cloud.quaderio.sdk.initialization

import com.oneentry.kmm.core.configuration.SDKConfiguration
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * @suppress
 */
fun configurationModule(configuration: SDKConfiguration) = DI.Module("SdkCredentialModule") {
    // Every lookup yields the same passed-in instance.
    bind<SDKConfiguration>() with singleton {
        configuration
    }
}
