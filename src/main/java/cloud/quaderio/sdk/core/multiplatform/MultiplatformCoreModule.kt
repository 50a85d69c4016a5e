/*
 * Registers in Kodein a factory that builds a new MultiplatformCore on every request, reading the
 * OneEntryAppConfiguration bound elsewhere in the container. The builder first applies the
 * configuration's own foundation setup, then installs the serialization, keystore,
 * exception-converter and network plugins, feeding each from that configuration.
 */
package cloud.quaderio.sdk.core.multiplatform

import cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration
import cloud.quaderio.sdk.core.ktor.OneEntryEngine
import cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsConverterPlugin
import cloud.paybuddy.multiplatform.foundation.network.networkPlugin
import cloud.paybuddy.multiplatform.foundation.secure.keystorePlugin
import cloud.paybuddy.multiplatform.foundation.serialization.serializationPlugin
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance

/**
 * Kodein DI module binding a factory of [cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore]
 * configured from [cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration].
 */
public val multiplatformCoreModule: DI.Module = DI.Module("core-kmm-foundation") {
    // The factory's argument is ignored, so every call yields an equivalent core built only from
    // the configuration.
    bind<MultiplatformCore> { factory { _: Any ->
        val config: OneEntryAppConfiguration = instance()
        val exceptionsConverter = config.exceptionsConverter

        MultiplatformCore {
            with(config) { configureFoundation() }
            install(serializationPlugin)
            install(keystorePlugin) {
                keystore = config.keystore
            }

            install(exceptionsConverterPlugin) {
                // A null converter in the configuration leaves the plugin's converter unassigned
                // here.
                exceptionsConverter?.let { converter = it }
            }

            install(networkPlugin) {
                // Network calls go through an engine built from the configuration's credentials.
                engine(OneEntryEngine(config.credentials))

                standardLogging {
                    level = config.logLevel
                }
            }
        }
    }}
}
