/*
 * Logs out by posting the stored refresh token to the marker's logout endpoint, then clears the
 * marker and both tokens in AccessService, even if the request fails.
 */
package cloud.quaderio.sdk.auth.services

import cloud.quaderio.sdk.auth.ktor.extensions.invalidateBearerTokens
import io.ktor.client.request.post
import io.ktor.client.request.setBody

internal suspend fun logoutQuery() {

    // Read before the fields are set to null below.
    val marker = AccessService.marker
    val body = mapOf("refreshToken" to AccessService.refreshToken)


    // runCatching swallows any exception here, so the fields below are always cleared.
    AuthProviderService.runCatching {
        // invalidate refresh state
        protectedClient.invalidateBearerTokens()
        // failed request is alright
        protectedClient.post("users-auth-providers/marker/$marker/users/logout") {
            setBody(body)
        }
    }
    AccessService.refreshToken = null
    AccessService.accessToken = null
    AccessService.marker = null
}
