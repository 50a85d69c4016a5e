/*
 * Provides a DI container for menus that extends the core app container's bindings.
 */
package cloud.quaderio.sdk.menus

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

public object OneEntryMenus {
    public val di: DI = DI(false) {
        extend(OneEntryApp.di)
    }
}
