/*
 * Makes a Ktor client throw on non-2xx responses. It then tries to read each error body as a
 * OneEntryException and throws that instead of the original exception.
 */
package cloud.quaderio.sdk.core.ktor

import cloud.quaderio.sdk.core.exception.OneEntryException
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.ResponseException
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

public class ResponseValidator {
    public fun HttpClientConfig<*>.validate() {
        // With this set, Ktor raises ResponseException for error statuses, and the handler below
        // then sees them.
        expectSuccess = true
        HttpResponseValidator {
            // Rethrow error responses as OneEntryException when the body can be parsed as one
            handleResponseExceptionWithRequest { cause, _ ->
                val response = (cause as? ResponseException)?.response ?: return@handleResponseExceptionWithRequest
                val exception = try {
                    response.call.bodyNullable(TypeInfo(OneEntryException::class, typeOf<OneEntryException?>())) as OneEntryException?
                } catch (e: Exception) {
                    // A body that fails to parse, or parses to null, leaves the original exception
                    // to propagate.
                    null
                } ?: return@handleResponseExceptionWithRequest
                throw exception
            }
        }
    }
}
