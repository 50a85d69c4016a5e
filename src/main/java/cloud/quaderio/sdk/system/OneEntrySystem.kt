/*
 * Builds a DI container that inherits every binding from OneEntryApp.di.
 */
package cloud.quaderio.sdk.system

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

object OneEntrySystem {
    val di = DI(allowSilentOverride = false) {
        extend(OneEntryApp.di)
    }
}
