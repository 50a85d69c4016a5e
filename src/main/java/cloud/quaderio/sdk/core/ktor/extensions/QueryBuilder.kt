package cloud.quaderio.sdk.core.ktor.extensions

import io.ktor.client.request.HttpRequestBuilder
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// Serializes the value and unwraps the resulting JSON string; falls back to toString() on failure
inline fun <reified T> Json.encodeEnum(o: T) = try {
    val data = encodeToString(o)
    decodeFromString<String>(data)
} catch (_: Throwable) {
    o.toString()
}

internal fun HttpRequestBuilder.query(vararg pairs: Pair<String, Any?>) {
    url {
        pairs.forEach {
            // Null values add no parameter; others go through toString(), and a repeated key
            // appends another value instead of replacing.
            it.second ?: return@forEach
            parameters.append(it.first, it.second.toString())
        }
    }
}
