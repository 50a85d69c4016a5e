/*
 * Builds a DI container that extends the OneEntryApp container and so inherits its bindings.
 */
package cloud.quaderio.sdk.storage

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

object OneEntryStorage {
    val di = DI {
        extend(OneEntryApp.di)
    }
}
