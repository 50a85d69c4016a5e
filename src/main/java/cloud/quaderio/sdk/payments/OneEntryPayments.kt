package cloud.quaderio.sdk.payments

import cloud.quaderio.sdk.auth.OneEntryAuth
import org.kodein.di.DI

/**
 * The main class of OneEntry's Payments module
 *
 * [di] - dependency injection tree for OneEntry's Payments module
 */
object OneEntryPayments {

    val di = DI {
        // Inherits all OneEntryAuth bindings, so auth dependencies resolve here too.
        extend(OneEntryAuth.di)
    }
}
