package cloud.quaderio.sdk.product.statuses

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

/**
 * OneEntryProductStatuses holds the DI container for the Product Statuses module
 */

object OneEntryProductStatuses {
    /**
     * Child container inherits every binding from OneEntryApp.di, so app-level services resolve
     * here.
     */
    val di = DI {
        extend(OneEntryApp.di)
    }
}
