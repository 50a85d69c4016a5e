/*
 * Kodein container for events code that inherits every binding from OneEntryAuth's container.
 */
package cloud.quaderio.sdk.events

import cloud.quaderio.sdk.auth.OneEntryAuth
import org.kodein.di.DI

object OneEntryEvents {

    val di = DI {
        extend(OneEntryAuth.di)
    }
}
