package cloud.quaderio.sdk.core.ktor.plugins

import cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration
import cloud.quaderio.sdk.core.app.dsl.OneEntryAppCredentials
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.headers
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.path

internal fun HttpClientConfig<*>.defaultRequest(configuration: OneEntryAppConfiguration) {
    val credentials = configuration.credentials

    defaultRequest {
        url {
            protocol = URLProtocol.HTTPS
            host = configuration.host
            // The trailing slash lets relative request paths resolve under api/content/ rather
            // than replacing its last segment.
            path("api/content/")
        }

        headers {
            contentType(ContentType.Application.Json)

            // Only token credentials add the x-app-token header; other credential kinds send no
            // token from here.
            if (credentials is OneEntryAppCredentials.Token) {
                headers.append("x-app-token", credentials.token)
            }
        }
    }
}
