// Stand-in for the maker's multiplatform foundation library: the HTTP client of a core.
package cloud.paybuddy.multiplatform.foundation.network

import cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore
import cloud.paybuddy.multiplatform.foundation.core.MultiplatformPlugin
import cloud.paybuddy.multiplatform.foundation.serialization.extensions.createJsonSerializer
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json

class NetworkConfig {
    internal var engine: HttpClientEngineFactory<*> = CIO
    internal val logging = StandardLogging()

    fun engine(factory: HttpClientEngineFactory<*>) {
        engine = factory
    }

    fun standardLogging(configure: StandardLogging.() -> Unit) {
        logging.configure()
    }

    class StandardLogging {
        var level: LogLevel = LogLevel.NONE
    }
}

val networkPlugin = MultiplatformPlugin("network") { NetworkConfig() }

/**
 * A client on the core's engine that reads and writes JSON with the core's Json and logs at the
 * configured level; the given configuration runs last.
 */
fun createClient(core: MultiplatformCore, configuration: HttpClientConfig<*>.() -> Unit = {}): HttpClient {
    val network = core.require(networkPlugin)
    val json = core.createJsonSerializer()

    @Suppress("UNCHECKED_CAST")
    return HttpClient(network.engine as HttpClientEngineFactory<HttpClientEngineConfig>) {
        install(ContentNegotiation) { json(json) }
        install(Logging) { level = network.logging.level }
        configuration()
    }
}
