/*
 * Registers how Kodein builds the SDK's HttpClient: the core and app configuration are resolved
 * from the container and passed to createClient, whose block installs response validation and then
 * default request settings using the shared Json.
 */
package cloud.quaderio.sdk.core.ktor

import cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration
import cloud.quaderio.sdk.core.ktor.plugins.defaultRequest
import cloud.quaderio.sdk.core.ktor.plugins.validateResponse
import cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore
import cloud.paybuddy.multiplatform.foundation.network.createClient

import io.ktor.client.HttpClient

import kotlinx.serialization.json.Json

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance

val httpClientModule = DI.Module("HttpClientModule") {
    // Factory binding: each lookup builds a new client and ignores its argument, though callers
    // must still pass one of type Any.
    bind<HttpClient>() with factory { _: Any ->
        val core: MultiplatformCore = instance()
        val configuration: OneEntryAppConfiguration = instance()
        createClient(
            core = core,
            configuration = {
                validateResponse()
                defaultRequest(
                    configuration = configuration,
                    serializer = instance<Json>(),
                )
            }
        )
    }
}
