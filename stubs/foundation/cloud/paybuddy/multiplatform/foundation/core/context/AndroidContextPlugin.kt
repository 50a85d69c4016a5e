// Stand-in for the maker's multiplatform foundation library: the Android context of the core.
package cloud.paybuddy.multiplatform.foundation.core.context

import android.content.Context
import cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore
import cloud.paybuddy.multiplatform.foundation.core.MultiplatformPlugin

class AndroidContextConfig {
    internal var context: Context? = null

    fun setContext(context: Context) {
        this.context = context
    }
}

val androidContextPlugin = MultiplatformPlugin("android-context") { AndroidContextConfig() }

val MultiplatformCore.androidContext: Context
    get() = require(androidContextPlugin).context
        ?: throw IllegalStateException("No Android context was set")
