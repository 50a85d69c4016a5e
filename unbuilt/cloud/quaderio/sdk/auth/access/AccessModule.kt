/*
 * Registers a Kodein module that binds AccessService as a singleton, built from the
 * KeychainService bound in the same container.
 */
package cloud.quaderio.sdk.auth.access

import cloud.quaderio.sdk.auth.keychain.service.KeychainService
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

internal val accessModule = DI.Module("AccessModule") {
    bind<AccessService>() with singleton {
        AccessService(instance<KeychainService>())
    }
}
