/*
 * Holds a dependency container layered on top of the shared app container.
 */
package cloud.quaderio.sdk.pages

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

object OneEntryPages {
    val di = DI {
        // Extending gives this container access to the app container's bindings.
        extend(OneEntryApp.di)
    }
}
