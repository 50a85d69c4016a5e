/*
 * Provides a DI container that extends OneEntryApp.di, inheriting all its bindings.
 */
package cloud.quaderio.sdk.catalog

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

public object OneEntryCatalog {
    public val di: DI = DI {
        extend(OneEntryApp.di)
    }
}
