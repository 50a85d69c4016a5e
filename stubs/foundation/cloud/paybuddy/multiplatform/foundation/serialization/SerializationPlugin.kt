// Stand-in for the maker's multiplatform foundation library: the core's JSON settings.
package cloud.paybuddy.multiplatform.foundation.serialization

import cloud.paybuddy.multiplatform.foundation.core.MultiplatformPlugin
import kotlinx.serialization.json.Json

class SerializationConfig {
    var json: Json = Json {
        isLenient = true
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}

val serializationPlugin = MultiplatformPlugin("serialization") { SerializationConfig() }
