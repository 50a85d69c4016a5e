/*
 * Supplies the Android HTTP pieces: the CIO engine factory, a user agent built from the SDK
 * version and OS level, and Ktor's default logger.
 */
package cloud.quaderio.sdk.core.ktor

import android.os.Build
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.Logger

fun engine(): HttpClientEngineFactory<HttpClientEngineConfig> = CIO

fun userAgent(version: String) : String {
    // For version "1.2.0" on API level 34, this gives "KotlinMultiplatformSDK/1.2.0 Android34".
    return "KotlinMultiplatformSDK/${version} Android${Build.VERSION.SDK_INT}"
}

fun logger(): Logger {
    return Logger.DEFAULT
}
