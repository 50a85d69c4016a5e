/*
 * Exposes an orders DI container built by extending OneEntryAuth's container.
 */
package cloud.quaderio.sdk.orders

import cloud.quaderio.sdk.auth.OneEntryAuth
import org.kodein.di.DI

object OneEntryOrders {
    val di: DI = DI {
        extend(OneEntryAuth.di)
    }
}
