/*
 * Collects the settings a start call fills in: host and credentials, which only code in this
 * module can assign, plus log level, an optional keystore, an exceptions converter and an Android
 * context. Required values live in nullable backing fields whose getters throw until they are
 * assigned.
 */
package cloud.quaderio.sdk.core.app.dsl

import android.content.Context
import cloud.quaderio.sdk.core.exception.UninitializedAppException
import cloud.quaderio.sdk.core.exceptions.AndroidContextNotFoundException
import cloud.paybuddy.multiplatform.foundation.core.context.androidContextPlugin
import cloud.paybuddy.multiplatform.foundation.core.dsl.MultiplatformCoreBuilder
import cloud.paybuddy.multiplatform.foundation.exceptions.ExceptionsConverter
import cloud.paybuddy.multiplatform.foundation.secure.services.Keystore
import io.ktor.client.plugins.logging.LogLevel

class OneEntryAppConfiguration {
    private var hostValue: String? = null
    private var credentialsValue: OneEntryAppCredentials? = null

    private var androidContextValue: Context? = null
    var logLevel: LogLevel = LogLevel.NONE

    var keystore: Keystore? = null

    var exceptionsConverter: ExceptionsConverter? = null


    /**
     * Reading this before a start has set it throws UninitializedAppException instead of returning
     * null.
     */
    var host: String
        get() = hostValue ?: throw UninitializedAppException()
        internal set(value) {
            hostValue = value
        }

    var credentials: OneEntryAppCredentials
        get() = credentialsValue ?: throw UninitializedAppException()
        internal set(value) {
            credentialsValue = value
        }

    var androidContext: Context
        get() = androidContextValue ?: throw AndroidContextNotFoundException()
        set(value) {
            androidContextValue = value
        }

    /**
     * Reads androidContext, so it throws AndroidContextNotFoundException unless a context was
     * assigned first.
     */
    internal fun MultiplatformCoreBuilder.configureFoundation() {
        install(androidContextPlugin) {
            setContext(androidContext)
        }
    }
}
