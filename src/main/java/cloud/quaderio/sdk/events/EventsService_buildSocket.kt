/*
 * Builds a socket.io client socket for the events channel that uses only the websocket transport.
 * It first refreshes the stored session, so it throws IllegalStateException when no marker or
 * refresh token is held, and sends the new access token as a bearer header. Token credentials add
 * an app-token header, while certificate credentials send both HTTP calls and the websocket
 * through an OkHttp client whose TLS trust comes from SslSettings. The socket is returned without
 * being connected.
 */
package cloud.quaderio.sdk.events

import cloud.quaderio.sdk.auth.services.AccessService
import cloud.quaderio.sdk.auth.services.AuthProviderService
import cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration
import cloud.quaderio.sdk.core.app.dsl.OneEntryAppCredentials
import cloud.quaderio.sdk.events.services.EventsService
import io.socket.client.IO
import io.socket.client.Socket
import okhttp3.OkHttpClient
import org.kodein.di.instance

suspend fun EventsService.buildSocket(): Socket {
    val configuration: OneEntryAppConfiguration by OneEntryEvents.di.instance()
    val credentials = configuration.credentials

    // Each socket build makes its own refresh call, and the token it returns is the one sent in
    // the handshake headers.
    val refreshedToken = AuthProviderService.refresh(
        marker = AccessService.marker ?: throw IllegalStateException("Authorization is required"),
        refreshToken = AccessService.refreshToken ?: throw IllegalStateException("Authorization is required")
    )

    // The map is mutable so the token branch below can add its header before the map is attached
    // to the options.
    val headers = mutableMapOf(
        "Authorization" to listOf("Bearer ${refreshedToken.accessToken}")
    )

    val options = IO.Options().apply {
        path = "/api/content/ws/"
        reconnection = true
        reconnectionAttempts = 5
        // With websocket as the only transport there is no polling fallback, and reconnection
        // stops after five attempts.
        transports = arrayOf("websocket")
    }

    when (credentials) {
        is OneEntryAppCredentials.Token -> {
            headers["x-app-token"] = listOf(credentials.token)
        }

        is OneEntryAppCredentials.Certificate -> {
            val sslSettings = SslSettings(credentials.path, credentials.password)
            val sslContext = sslSettings.sslContext
            val trustManager = sslSettings.trustManager

            val okHttpClientBuilder = OkHttpClient.Builder()
                .sslSocketFactory(
                    sslContext.socketFactory,
                    trustManager
                )

            val okHttpClient = okHttpClientBuilder.build()

            options.callFactory = okHttpClient
            // The websocket-only transport opens its connection through webSocketFactory.
            options.webSocketFactory = okHttpClient
        }
    }

    // This runs after the credentials branch so that any app-token header added there goes out
    // too.
    options.extraHeaders = headers

    return IO.socket("wss://${configuration.host}", options)
}
