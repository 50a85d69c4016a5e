/*
 * Dependency container for templates that extends the app's container.
 */
package cloud.quaderio.sdk.templates

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

object OneEntryTemplates {
    val di = DI {
        extend(OneEntryApp.di)
    }
}
