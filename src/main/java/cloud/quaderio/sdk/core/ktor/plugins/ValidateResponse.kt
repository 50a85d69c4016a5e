/*
 * Makes failed HTTP responses throw, and swaps Ktor's ResponseException for the server's
 * OneEntryException whenever the error body deserializes into one.
 */
package cloud.quaderio.sdk.core.ktor.plugins

import cloud.quaderio.sdk.core.exception.OneEntryException
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.ResponseException

internal fun HttpClientConfig<*>.validateResponse() {
    // Without this, non-2xx responses would not raise ResponseException and the handler below
    // would never run.
    expectSuccess = true
    HttpResponseValidator {
        // Rethrows the error body of a failed response as OneEntryException when it can be parsed
        handleResponseExceptionWithRequest { cause, _ ->
            val exception = cause as? ResponseException ?: return@handleResponseExceptionWithRequest
            val response = exception.response
            val error = try {
                response.body<OneEntryException?>()
            } catch (e: Exception) {
                // An unparseable body leaves Ktor's original exception to propagate.
                return@handleResponseExceptionWithRequest
            }
            // A null body also keeps the original exception.
            throw error ?: return@handleResponseExceptionWithRequest
        }
    }
}
