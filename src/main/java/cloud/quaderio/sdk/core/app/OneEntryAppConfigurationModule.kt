/*
 * Wraps the given configuration in a named module, so resolving OneEntryAppConfiguration returns
 * that same instance every time.
 */
package cloud.quaderio.sdk.core.app

import cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

internal fun appConfigurationModule(config: OneEntryAppConfiguration): DI.Module =
    DI.Module(
        name = "app-configuration",
    ) {
        bind<OneEntryAppConfiguration>() with singleton { config }
    }
