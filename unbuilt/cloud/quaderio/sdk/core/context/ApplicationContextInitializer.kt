/*
 * Stores the startup context in the global so DI can provide it later.
 */
package cloud.quaderio.sdk.core.context

import android.content.Context

import androidx.startup.Initializer

internal class ApplicationContextInitializer : Initializer<KSecureStorageContext> {
    override fun create(context: Context): KSecureStorageContext {
        // Runs when androidx.startup calls create, before anything reads the context.
        applicationContext = context
        return KSecureStorageContext
    }

    /**
     * Declares no prerequisite initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
