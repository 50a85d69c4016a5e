/*
 * Provides the shared Json instance. It accepts lenient input, skips unknown keys, honors
 * alternative names and writes default values.
 */
package cloud.quaderio.sdk.core.ktor

import kotlinx.serialization.json.Json
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

public val serializationModule: DI.Module = DI.Module("SerializationModule") {
    bind<Json>() with singleton {
        Json {
            isLenient = true
            ignoreUnknownKeys = true
            useAlternativeNames = true
            encodeDefaults = true
        }
    }
}
