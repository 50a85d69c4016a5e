package cloud.quaderio.sdk.core.app

import cloud.quaderio.sdk.auth.ktor.protectedHttpClientModule
import cloud.quaderio.sdk.core.Inject
import cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration
import cloud.quaderio.sdk.core.app.dsl.OneEntryAppCredentials
import cloud.quaderio.sdk.core.json.jsonModule
import cloud.quaderio.sdk.core.ktor.httpClientModule
import cloud.quaderio.sdk.core.multiplatform.multiplatformCoreModule
import org.kodein.di.DI

/**
 * Holds the dependency graph built by the last initialize call; reading di before any initialize
 * throws UninitializedPropertyAccessException.
 */
object OneEntryApp {
    lateinit var di: DI
        private set

    fun initialize(
        host: String,
        token: String,
        configure: OneEntryAppConfiguration.() -> Unit = {},
    ) {
        // Host and token are set before configure runs, so the caller's block sees them and can
        // still overwrite either value.
        initialize {
            this.host = host
            this.credentials =
                OneEntryAppCredentials.Token(token)

            configure(this)
        }
    }

    // The password has no default: with two strings alone the call is the token start above, so a
    // certificate start always names its password (null when the store has none).
    fun initialize(
        host: String,
        path: String,
        password: String?,
        configure: OneEntryAppConfiguration.() -> Unit = {},
    ) {
        initialize {
            this.host = host
            this.credentials =
                OneEntryAppCredentials.Certificate(path, password)

            configure(this)
        }
    }

    /**
     * Each call builds a fresh configuration and replaces di, so settings from earlier calls do
     * not carry over.
     */
    internal fun initialize(configure: OneEntryAppConfiguration.() -> Unit = {}) {
        val builder = OneEntryAppConfiguration()
        builder.configure()

        di = DI {
            importAll(
                appConfigurationModule(builder),
                multiplatformCoreModule,
                jsonModule,
                httpClientModule,
                allowOverride = false
            )
        }
        // The services that resolve through inject() read Inject.di, so it follows each start.
        Inject.di = DI {
            extend(di)
            import(protectedHttpClientModule)
        }
    }
}
