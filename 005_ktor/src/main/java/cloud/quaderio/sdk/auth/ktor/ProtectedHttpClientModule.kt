package cloud.quaderio.sdk.auth.ktor

import cloud.quaderio.sdk.auth.dto.UserTokenDto
import cloud.quaderio.sdk.auth.ktor.extensions.invalidateBearerTokens
import cloud.quaderio.sdk.auth.services.AccessService
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance

// Provides an HttpClient with bearer authentication backed by AccessService tokens
val protectedHttpClientModule = DI.Module("ProtectedHttpClientModule") {
    // A factory, so each lookup configures a new client from the shared base client; the argument
    // is ignored.
    bind<HttpClient>(tag = "protected") with factory { _: Any ->
        val baseClient: HttpClient = instance()
        baseClient.config {
            install(Auth) {
                bearer {
                    loadTokens {
                        // Returning null sends requests without an Authorization header until
                        // AccessService holds an access token.
                        val access = AccessService.accessToken ?: return@loadTokens null
                        val refresh = AccessService.refreshToken
                        BearerTokens(access, refresh)
                    }
                    refreshTokens {
                        // Without a refresh token or marker, null ends the refresh and the 401
                        // response is returned as is.
                        val refreshTok = oldTokens?.refreshToken ?: return@refreshTokens null
                        val requestBody: JsonObject = buildJsonObject {
                            put("refreshToken", refreshTok)
                        }
                        val authMarker = AccessService.marker ?: return@refreshTokens null
                        // The refresh call goes through baseClient, not this configured client, so
                        // it does not re-enter the bearer provider; markAsRefreshTokenRequest also
                        // keeps Ktor from attaching the expiring token to it.
                        val response: HttpResponse = baseClient.post("users-auth-providers/marker/$authMarker/users/refresh") {
                            markAsRefreshTokenRequest()
                            setBody(requestBody)
                        }
                        val tokenResponse: UserTokenDto = response.body()
                        // Saving all three values before returning keeps later loadTokens calls,
                        // and the next refresh's marker, in step with the tokens handed back here.
                        AccessService.accessToken = tokenResponse.accessToken
                        AccessService.refreshToken = tokenResponse.refreshToken
                        AccessService.marker = tokenResponse.authProviderIdentifier
                        // Clears cached bearer tokens on baseClient, so the next loadTokens there
                        // reads the AccessService values just written.
                        baseClient.invalidateBearerTokens()
                        BearerTokens(tokenResponse.accessToken, tokenResponse.refreshToken)
                    }
                }
            }
        }
    }
}
