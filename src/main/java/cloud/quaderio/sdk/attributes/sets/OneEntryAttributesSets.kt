package cloud.quaderio.sdk.attributes.sets

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

/** SETS attributes module and related API methods. */
public object OneEntryAttributesSets {
    /**
     * The Kodein DI container for the SETS attributes framework module.
     *
     * Extends the core application container to inject OneEntry components.
     */
    public val di: DI = DI {
        // Bindings from the core application container become visible here, so SETS components can
        // resolve shared OneEntry dependencies.
        extend(OneEntryApp.di)
    }
}
