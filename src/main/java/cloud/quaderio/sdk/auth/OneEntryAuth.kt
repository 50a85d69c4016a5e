package cloud.quaderio.sdk.auth

import cloud.quaderio.sdk.auth.ktor.protectedHttpClientModule
import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

/**
 * Main component for working with [Auth module][cloud.quaderio.sdk.auth] of DI engine
 */
@Suppress("unused")
public object OneEntryAuth {
    /**
     * Extends the app-wide container so core bindings resolve here, then adds the protected HTTP
     * client bindings.
     */
    public val di: DI = DI {
        extend(OneEntryApp.di)
        importAll(protectedHttpClientModule)
    }
}
