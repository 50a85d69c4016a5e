/*
 * Exposes device details from Android build info and the default locale.
 */
package cloud.quaderio.sdk.core.ktor.entities

import android.os.Build

import java.util.Locale

internal object DeviceMetadata {

    val fingerprint: String
        get() = Build.FINGERPRINT

    /**
     * Example: release 14 on API 34 gives "Android 14 (SDK 34)".
     */
    val os: String
        get() = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"

    val browser: String
        get() = "Chrome"

    val location: String
        get() = Locale.getDefault().country ?: "unknown"
}
