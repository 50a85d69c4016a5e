/*
 * Derives a client from the bound HttpClient under the tag "protected" and installs bearer auth on
 * it.
 */
package cloud.quaderio.sdk.auth.ktor

import cloud.quaderio.sdk.auth.ktor.plugins.auth
import io.ktor.client.HttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance

val protectedHttpClientModule = DI.Module("ProtectedHttpClientModule") {
    // The factory argument is ignored, and `config` builds a new client on each resolution.
    bind<HttpClient>("protected") with factory { _: Any ->
        instance<HttpClient>().config {
            auth()
        }
    }
}
