/*
 * Fetches one page of users auth providers, chosen by offset and limit in the given language, and
 * decodes the reply as a list.
 */
package cloud.quaderio.sdk.auth.services

import cloud.quaderio.sdk.auth.dto.UsersAuthProvider
import cloud.quaderio.sdk.core.ktor.extensions.query
import io.ktor.client.call.body
import io.ktor.client.request.get

internal suspend fun usersAuthProvidersQuery(offset: Int, limit: Int, langCode: String): List<UsersAuthProvider> {
    val response = AuthProviderService.client.get("users-auth-providers") {
        // Offset and limit are sent as passed, with no range check in this function.
        query("offset" to offset, "limit" to limit, "lang_code" to langCode)
    }
    return response.body()
}
