/*
 * Merges the keychain, access and protected HTTP client modules into one Kodein module, so a
 * container imports them together.
 */
package cloud.quaderio.sdk.auth

import cloud.quaderio.sdk.auth.access.accessModule
import cloud.quaderio.sdk.auth.keychain.keychainModule
import cloud.quaderio.sdk.auth.ktor.protectedHttpClientModule

import org.kodein.di.DI

public val authModule: DI.Module = DI.Module("AuthModule") {
    importAll(
        keychainModule,
        accessModule,
        protectedHttpClientModule,
    )
}
