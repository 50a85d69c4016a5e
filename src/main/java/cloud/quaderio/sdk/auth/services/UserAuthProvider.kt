/*
 * Fetches one users auth provider by its marker, sending the language code as a query parameter,
 * and decodes the reply as UsersAuthProvider.
 */
package cloud.quaderio.sdk.auth.services

import cloud.quaderio.sdk.auth.dto.UsersAuthProvider
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.get

internal suspend fun userAuthProviderQuery(marker: String, langCode: String): UsersAuthProvider {
    val response = AuthProviderService.client.get("users-auth-providers/marker/$marker") {
        query("langCode" to langCode)
    }
    // body() picks its decode type from this function's declared return type.
    return response.body()
}
