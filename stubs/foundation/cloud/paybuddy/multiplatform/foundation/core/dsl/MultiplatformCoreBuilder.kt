// Stand-in for the maker's multiplatform foundation library: the builder that installs plugins.
package cloud.paybuddy.multiplatform.foundation.core.dsl

import cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore
import cloud.paybuddy.multiplatform.foundation.core.MultiplatformPlugin

class MultiplatformCoreBuilder {
    private val plugins = linkedMapOf<MultiplatformPlugin<*>, Any>()

    /**
     * The configuration block runs now, at install time; installing a plugin again replaces it.
     */
    fun <C : Any> install(plugin: MultiplatformPlugin<C>, configure: C.() -> Unit = {}) {
        plugins[plugin] = plugin.createConfig().apply(configure)
    }

    internal fun build(): MultiplatformCore = MultiplatformCore(plugins.toMap())
}
