/*
 * Gives every request of an HttpClient the SDK's base URL, a JSON content type and a device
 * metadata header, plus an app token header when the credentials are a token.
 */
package cloud.quaderio.sdk.core.ktor.plugins

import cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration
import cloud.quaderio.sdk.core.app.dsl.OneEntryAppCredentials
import cloud.quaderio.sdk.core.ktor.entities.DeviceMetadata

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.headers
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.path

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

internal fun HttpClientConfig<*>.defaultRequest(configuration: OneEntryAppConfiguration, serializer: Json) {
    val credentials = configuration.credentials
    // Built once when the client is configured, so the header carries device and locale values
    // from that time, not from each request.
    val deviceMetadata = buildJsonObject {
        put("fingerprint", DeviceMetadata.fingerprint)
        putJsonObject("deviceInfo") {
            put("os", DeviceMetadata.os)
            put("browser", DeviceMetadata.browser)
            put("location", DeviceMetadata.location)
        }
    }

    defaultRequest {
        url {
            protocol = URLProtocol.HTTPS
            host = configuration.host
            // The trailing slash keeps api/content/ as the base, so Ktor appends relative request
            // paths to it.
            path("api/content/")
        }
        headers {
            contentType(ContentType.Application.Json)
            // Sent as JSON text, e.g. {"fingerprint":"…","deviceInfo":{"os":"Android 14 (SDK
            // 34)","browser":"Chrome","location":"US"}}.
            append("x-device-metadata", serializer.encodeToString(JsonObject.serializer(), deviceMetadata))

            // Other credential kinds add no header here.
            if (credentials is OneEntryAppCredentials.Token)
                append("x-app-token", credentials.token)
        }
    }
}
