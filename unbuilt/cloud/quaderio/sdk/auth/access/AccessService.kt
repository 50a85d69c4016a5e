/*
 * Keeps the refresh token, access token and marker in the keychain with no cached copy, so each
 * read goes to the keychain and each write passes through the set operator.
 */
package cloud.quaderio.sdk.auth.access

import cloud.quaderio.sdk.auth.keychain.service.KeychainService

internal class AccessService internal constructor(private val keychain: KeychainService) {

    var refreshToken: String?
        get() = keychain.get("refresh_token")
        set(value) {
            set("refresh_token", value)
        }

    var accessToken: String?
        get() = keychain.get("access_token")
        set(value) {
            set("access_token", value)
        }

    var marker: String?
        get() = keychain.get("marker")
        set(value) {
            set("marker", value)
        }

    /**
     * True only when all three entries are stored; removing any one of them counts as signed out.
     */
    val isAuthenticated: Boolean
        get() = (refreshToken != null && accessToken != null && marker != null)

    // A null value removes the stored entry
    operator fun set(key: String, value: String?) {
        if (value != null) {
            keychain.set(key, value)
        } else {
            keychain.remove(key)
        }
    }
}
