/*
 * Exchanges a refresh token for a new token set by posting it as JSON to the marker's refresh
 * endpoint. It decodes the reply as UserTokenDto and saves the access token, refresh token and
 * provider identifier in AccessService. It then invalidates the protected client's bearer tokens
 * and returns the new set.
 */
package cloud.quaderio.sdk.auth.services

import cloud.quaderio.sdk.auth.dto.UserTokenDto
import cloud.quaderio.sdk.auth.ktor.extensions.invalidateBearerTokens

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal suspend fun AuthProviderService.refreshQuery(
    marker: String,
    refreshToken: String
): UserTokenDto {

    val body = buildJsonObject {
        put("refreshToken", refreshToken)
    }

    val tokens = client.post("users-auth-providers/marker/$marker/users/refresh") {
        setBody(body)
    }.body<UserTokenDto>()

    AccessService.accessToken = tokens.accessToken
    AccessService.refreshToken = tokens.refreshToken
    // The stored marker becomes the identifier returned by the server, not the marker argument
    // used to build the request path.
    AccessService.marker = tokens.authProviderIdentifier
    // Drop cached bearer tokens so the protected client loads the new ones
    protectedClient.invalidateBearerTokens()

    return tokens
}
