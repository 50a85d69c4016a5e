/*
 * Installs Ktor bearer authentication that reads its tokens from the shared AccessService state.
 * `loadTokens` builds tokens from the stored access and refresh values. After an unauthorized
 * response, `refreshTokens` posts the refresh token to an endpoint chosen by the stored marker. It
 * writes the returned tokens and marker back into AccessService and returns them. Either lambda
 * returns null when a value it needs is missing.
 */
package cloud.quaderio.sdk.auth.ktor.plugins

import cloud.quaderio.sdk.auth.dto.UserTokenDto
import cloud.quaderio.sdk.auth.ktor.extensions.invalidateBearerTokens
import cloud.quaderio.sdk.auth.services.AccessService
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun HttpClientConfig<*>.auth() {
    install(Auth) {
        bearer {
            // Each service holds its own client; loading on every request makes all of them send
            // the tokens AccessService holds now, not the first ones they saw.
            cacheTokens = false

            loadTokens {
                // With no access token stored, requests go out without an Authorization header.
                val accessToken = AccessService.accessToken
                    ?: return@loadTokens null

                BearerTokens(
                    accessToken = accessToken,
                    refreshToken = AccessService.refreshToken
                )
            }

            refreshTokens {
                val refreshToken = AccessService.refreshToken
                    ?: return@refreshTokens null

                refreshToken.let {

                    val body = buildJsonObject {
                        put("refreshToken", refreshToken)
                    }

                    // Without a marker the refresh path can't be built, so control falls to the
                    // null return below.
                    AccessService.marker?.let { marker ->

                        val tokenResponse =
                            client.post("users-auth-providers/marker/$marker/users/refresh") {

                                // This keeps the plugin from trying to refresh again if the
                                // refresh call itself is rejected.
                                markAsRefreshTokenRequest()

                                setBody(body)
                            }.body<UserTokenDto>()

                        // The new tokens are stored first, so a later loadTokens reads these values.
                        AccessService.accessToken = tokenResponse.accessToken
                        AccessService.refreshToken = tokenResponse.refreshToken
                        AccessService.marker = tokenResponse.authProviderIdentifier

                        // Drops any tokens the provider kept from before the refresh.
                        client.invalidateBearerTokens()

                        return@refreshTokens BearerTokens(
                            accessToken = tokenResponse.accessToken,
                            refreshToken = tokenResponse.refreshToken,
                        )
                    }

                    // Reached only when no marker is stored, so no refresh is attempted.
                    return@refreshTokens null
                }
            }
        }
    }
}
