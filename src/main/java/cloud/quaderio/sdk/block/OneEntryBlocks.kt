package cloud.quaderio.sdk.block

import cloud.quaderio.sdk.core.app.OneEntryApp
import org.kodein.di.DI

/**
 * Точка входа SDK c **Blocks Module**: DI модуля расширяет DI приложения.
 */
object OneEntryBlocks {

    val di: DI =
        DI {
            // Inherits all app bindings; OneEntryApp.di is read on first access.
            extend(OneEntryApp.di)
        }
}
