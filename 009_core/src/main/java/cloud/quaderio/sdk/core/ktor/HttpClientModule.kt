package cloud.quaderio.sdk.core.ktor

import cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration
import cloud.quaderio.sdk.core.ktor.plugins.defaultRequest
import cloud.quaderio.sdk.core.ktor.plugins.validateResponse
import cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore
import cloud.paybuddy.multiplatform.foundation.network.createClient
import io.ktor.client.HttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance

/**
 * Registered as a factory, so each lookup builds a new HttpClient instead of sharing one instance;
 * the factory argument is ignored.
 */
internal val httpClientModule = DI.Module("HttpClientModule") {
    bind<HttpClient>() with factory { _: Any ->
        val core: MultiplatformCore = instance()
        val configuration: OneEntryAppConfiguration = instance()

        // Response validation is installed before the default request settings taken from the app
        // configuration.
        core.createClient {
            validateResponse()
            defaultRequest(configuration)
        }
    }
}
