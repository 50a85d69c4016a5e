/*
 * Keeps three credential strings in a keystore under fixed keys, reading each one fresh on every
 * access and writing through set.
 */
package cloud.quaderio.sdk.auth.services

import cloud.quaderio.sdk.auth.OneEntryAuth
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.secure.keystore

public object AccessService : Service(OneEntryAuth.di) {

    public var refreshToken: String?
        get() = keystore.get("refresh_token")
        set(value) = set("refresh_token", value)

    public var accessToken: String?
        get() = keystore.get("access_token")
        set(value) = set("access_token", value)

    public var marker: String?
        get() = keystore.get("marker")
        set(value) = set("marker", value)

    /**
     * True only when all three keystore reads return non-null, since no value is cached here.
     */
    public val isAuthenticated: Boolean
        get() = refreshToken != null && accessToken != null && marker != null

    /**
     * All three setters call this, and a null value is passed on to the keystore unchanged.
     */
    public fun set(key: String, value: String?) {
        keystore.set(key, value)
    }
}
