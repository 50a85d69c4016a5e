/*
 * Two credential kinds: a token, or a certificate path with an optional password.
 */
package cloud.quaderio.sdk.core.app.dsl

sealed interface OneEntryAppCredentials {
    data class Token(val token: String) : OneEntryAppCredentials
    data class Certificate(val path: String, val password: String?) : OneEntryAppCredentials
}
