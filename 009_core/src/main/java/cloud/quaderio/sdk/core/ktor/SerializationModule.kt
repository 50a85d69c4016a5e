package cloud.quaderio.sdk.core.ktor

import kotlinx.serialization.json.Json
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

val serializationModule = DI.Module("SerializationModule") {
    // One shared Json instance for the whole DI graph, so every consumer parses identically.
    bind<Json>() with singleton {
        Json {
            // Accepts unquoted keys and string values that strict JSON would reject.
            isLenient = true
            // Extra fields in responses are skipped instead of throwing during decoding.
            ignoreUnknownKeys = true
            useAlternativeNames = true
        }
    }
}
