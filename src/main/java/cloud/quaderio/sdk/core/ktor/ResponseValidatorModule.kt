/*
 * Registers a Kodein module that provides one shared ResponseValidator instance, created lazily.
 */
package cloud.quaderio.sdk.core.ktor

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

public val responseValidatorModule: DI.Module = DI.Module("ResponseValidatorModule") {
    bind<ResponseValidator>() with singleton { ResponseValidator() }
}
