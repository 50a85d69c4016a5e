/*
 * Holds the global DI container and builds delegates that resolve instances from it lazily.
 */
package cloud.quaderio.sdk.core

import org.kodein.di.DI
import org.kodein.di.instance

object Inject {
    /**
     * Must be assigned before any injected property is read, otherwise lateinit throws.
     */
    lateinit var di: DI
}

inline fun <reified T: Any> inject(tag:
                                   Any? = null): DependencyDelegate<T> = DependencyDelegate {
    // Resolution happens here, inside the provider, on each property read.
    val value: T by Inject.di.instance(tag)
    value
}
