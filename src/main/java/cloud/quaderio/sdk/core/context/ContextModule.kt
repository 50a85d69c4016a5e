/*
 * Exposes the global context through DI as a Context singleton.
 */
package cloud.quaderio.sdk.core.context

import android.content.Context

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

internal val contextModule = DI.Module("ApplicationContextModule") {
    // The global is read on the first resolution, so it must already be assigned.
    bind<Context>() with singleton { applicationContext }
}
