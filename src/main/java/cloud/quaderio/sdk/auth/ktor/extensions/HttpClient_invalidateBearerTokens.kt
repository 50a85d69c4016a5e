/*
 * Clears the bearer tokens that a Ktor client's auth plugin holds, so that it loads them again.
 */
package cloud.quaderio.sdk.auth.ktor.extensions

import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider

fun HttpClient.invalidateBearerTokens() {
    try {
        // `singleOrNull` clears nothing when there are no bearer providers or more than one.
        authProviders
            .filterIsInstance<BearerAuthProvider>()
            .singleOrNull()?.clearToken()
    } catch (e: IllegalStateException) {
        // An IllegalStateException is printed and not rethrown.
        println("Failed to invalidate tokens: ${e.message}")
    }
}
