// Stand-in for the maker's multiplatform foundation library, which is not served: a core that
// holds the configuration of each installed plugin.
package cloud.paybuddy.multiplatform.foundation.core

import cloud.paybuddy.multiplatform.foundation.core.dsl.MultiplatformCoreBuilder

/**
 * A plugin names one part of the core; installing it creates its configuration.
 */
open class MultiplatformPlugin<C : Any>(val name: String, internal val createConfig: () -> C)

class MultiplatformCore internal constructor(private val plugins: Map<MultiplatformPlugin<*>, Any>) {

    @Suppress("UNCHECKED_CAST")
    fun <C : Any> configOf(plugin: MultiplatformPlugin<C>): C? = plugins[plugin] as C?

    fun <C : Any> require(plugin: MultiplatformPlugin<C>): C =
        configOf(plugin) ?: throw IllegalStateException("The ${plugin.name} plugin is not installed")
}

fun MultiplatformCore(configure: MultiplatformCoreBuilder.() -> Unit): MultiplatformCore =
    MultiplatformCoreBuilder().apply(configure).build()
