/*
 * Builds a Kodein container that inherits every binding of OneEntryApp.di.
 */
package cloud.quaderio.sdk.general.types

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

object OneEntryGeneralTypes {
    val di = DI {
        extend(OneEntryApp.di)
    }
}
