package cloud.quaderio.sdk.auth.services

import cloud.quaderio.sdk.auth.dsl.AuthDataBuilder
import cloud.quaderio.sdk.auth.dto.UserTokenDto
import cloud.quaderio.sdk.auth.ktor.extensions.invalidateBearerTokens
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/**
 * Authenticates a user against the auth provider identified by
 * [marker] using the data collected by [perform].
 * Persists the resulting tokens in [AccessService] and invalidates the
 * protected client's bearer tokens.
 */
public suspend fun authQuery(
    perform: AuthDataBuilder.() -> Unit,
    marker: String,
): UserTokenDto {
    // The builder runs before the request, so authData holds whatever [perform] set.
    val builder = AuthDataBuilder().apply(perform)

    val tokens = AuthProviderService.client
        .post("users-auth-providers/marker/$marker/users/auth") {
            setBody(mapOf("authData" to builder.authData))
        }
        .body<UserTokenDto>()

    // Tokens are stored only after the response body decodes into UserTokenDto; a failed request
    // or decode throws first and leaves the previous tokens in place.
    AccessService.accessToken = tokens.accessToken
    AccessService.refreshToken = tokens.refreshToken
    AccessService.marker = tokens.authProviderIdentifier
    // The protected client may keep the old bearer tokens, so they are invalidated after the new
    // ones are stored.
    AuthProviderService.protectedClient.invalidateBearerTokens()

    return tokens
}
