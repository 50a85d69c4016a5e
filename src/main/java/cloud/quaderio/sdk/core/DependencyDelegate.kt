/*
 * Read-only property delegate that calls its provider on every read, so nothing is cached between
 * accesses.
 */
package cloud.quaderio.sdk.core

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DependencyDelegate<T: Any>(private val provider: () -> T) : ReadOnlyProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A fresh provider call per read means the value can differ between reads.
        return provider()
    }
}
