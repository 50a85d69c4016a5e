// Stand-in for the maker's multiplatform foundation library: the keystore of a core. Without a
// configured keystore, values are kept in the Android context's SharedPreferences.
package cloud.paybuddy.multiplatform.foundation.secure

import android.content.Context
import cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore
import cloud.paybuddy.multiplatform.foundation.core.MultiplatformPlugin
import cloud.paybuddy.multiplatform.foundation.core.context.androidContext
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.secure.services.Keystore
import org.kodein.di.direct
import org.kodein.di.instance

class KeystoreConfig {
    var keystore: Keystore? = null
}

val keystorePlugin = MultiplatformPlugin("keystore") { KeystoreConfig() }

private class PreferencesKeystore(context: Context) : Keystore {
    private val preferences = context.getSharedPreferences("foundation.keystore", Context.MODE_PRIVATE)

    override fun get(key: String): String? = preferences.getString(key, null)

    override fun set(key: String, value: String?) {
        val editor = preferences.edit()
        if (value == null) editor.remove(key) else editor.putString(key, value)
        editor.commit()
    }
}

val MultiplatformCore.keystore: Keystore
    get() = configOf(keystorePlugin)?.keystore ?: PreferencesKeystore(androidContext)

val Service.keystore: Keystore
    get() = di.direct.instance<MultiplatformCore>().keystore
