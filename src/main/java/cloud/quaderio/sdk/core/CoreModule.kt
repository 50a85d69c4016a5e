/*
 * Bundles the response-validation, serialization and HTTP client modules into one DI module for
 * callers to import.
 */
package cloud.quaderio.sdk.core

import cloud.quaderio.sdk.core.ktor.httpClientModule
import cloud.quaderio.sdk.core.ktor.responseValidatorModule
import cloud.quaderio.sdk.core.ktor.serializationModule

import org.kodein.di.DI

val coreModule = DI.Module("CoreModule") {
    importAll(responseValidatorModule, serializationModule, httpClientModule)
}
