package cloud.quaderio.sdk.admins

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

/**
 * Entry point of the admins module of the OneEntry SDK.
 *
 * This object extends the main OneEntry application container.
 *
 * @see OneEntryApp
 */
object OneEntryAdmins {
    /**
     * The root Dependency Injection container for the admins module.
     * It inherits all dependencies from `OneEntryApp`.
     */
    val di = DI {
        // Extending makes every binding of OneEntryApp.di resolvable here; bindings added below
        // may not redeclare them without allowing overrides.
        extend(OneEntryApp.di)
    }
}
