/*
 * Accumulates AuthData entries in one public mutable list; each put appends without dropping
 * duplicates, and its Boolean result comes straight from the list's add methods.
 */
package cloud.quaderio.sdk.auth.dsl

import cloud.quaderio.sdk.auth.dto.AuthData

/**
 * Contains dsl builders to generate data for requests
 */
@Suppress("unused")
public class AuthDataBuilder {
    public val authData: MutableList<AuthData> = mutableListOf()

    public fun put(data: AuthData): Boolean {
        return authData.add(data)
    }

    public fun put(marker: String, value: String): Boolean {
        return put(AuthData(marker, value))
    }

    public fun putAll(data: List<AuthData>): Boolean {
        return authData.addAll(data)
    }
}
