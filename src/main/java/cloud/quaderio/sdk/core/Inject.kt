package cloud.quaderio.sdk.core

import org.kodein.di.DI

object Inject {
    /**
     * Must be assigned before any inject() delegate is read, or reading throws
     * UninitializedPropertyAccessException.
     */
    lateinit var di: DI
}
