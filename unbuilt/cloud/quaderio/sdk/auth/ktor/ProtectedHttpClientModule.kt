/*
 * Registers an HttpClient tagged "protected" in a Kodein DI module, built from the injected base
 * client with bearer authentication added. The Auth plugin first loads tokens from AccessService.
 * On refresh, it posts the old refresh token to an endpoint keyed by the stored marker. It then
 * writes the returned tokens and marker back to AccessService, so later loads see them.
 */
package cloud.quaderio.sdk.auth.ktor

import cloud.quaderio.sdk.auth.access.AccessService
import cloud.quaderio.sdk.auth.dto.UserTokenDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import org.kodein.di.with

val protectedHttpClientModule = DI.Module("ProtectedHttpClientModule") {
    bind<HttpClient>(tag = "protected") with singleton {
        val client: HttpClient = instance()
        val access: AccessService = instance()
        // config builds a new client with the base client's settings plus Auth, leaving the
        // injected client itself unchanged.
        client.config {
            install(Auth) {
                bearer {
                    loadTokens {
                        // If either token is missing, the loader returns null and requests carry
                        // no Authorization header.
                        val accessToken = access.accessToken ?: return@loadTokens null
                        val refreshToken = access.refreshToken ?: return@loadTokens null
                        BearerTokens(
                            accessToken = accessToken,
                            refreshToken = refreshToken
                        )
                    }

                    refreshTokens {
                        // With no previously loaded tokens there is nothing to send, so refresh
                        // gives up and returns null.
                        val refreshToken = oldTokens?.refreshToken ?: return@refreshTokens null

                        val body = buildJsonObject {
                            put("refreshToken", refreshToken)
                        }

                        val marker = access.marker ?: return@refreshTokens null

                        // The refresh call goes through the injected base client, not through this
                        // configured one.
                        val response: HttpResponse = client.post("users-auth-providers/marker/$marker/users/refresh") {
                            markAsRefreshTokenRequest()
                            setBody(body)
                        }

                        val tokens: UserTokenDto = response.body()

                        // Storing the new values before returning keeps AccessService in step with
                        // the tokens the plugin will use next, and the marker is replaced by
                        // authProviderIdentifier.
                        access.accessToken = tokens.accessToken
                        access.refreshToken = tokens.refreshToken
                        access.marker = tokens.authProviderIdentifier

                        BearerTokens(
                            accessToken = tokens.accessToken,
                            refreshToken = tokens.refreshToken
                        )
                    }
                }
            }
        }
    }
}
