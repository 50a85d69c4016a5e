/*
 * Bundles the core and auth DI modules into one named module.
 */
package cloud.quaderio.sdk.initialization

import com.oneentry.kmm.auth.authModule
import com.oneentry.kmm.core.coreModule
import org.kodein.di.DI

/**
 * @suppress
 */
val initializationModule = DI.Module("InitializationModule") {
    importAll(coreModule, authModule)
}
