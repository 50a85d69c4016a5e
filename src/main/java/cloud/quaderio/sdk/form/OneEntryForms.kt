/*
 * Kodein container for forms that extends OneEntryApp.di and adds no bindings of its own.
 */
package cloud.quaderio.sdk.form

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

public object OneEntryForms {

    public val di: DI = DI {
        extend(OneEntryApp.di)
    }

}
