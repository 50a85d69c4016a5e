// Stand-in for the maker's multiplatform foundation library: converts what a service call throws.
package cloud.paybuddy.multiplatform.foundation.exceptions

import cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore
import cloud.paybuddy.multiplatform.foundation.core.MultiplatformPlugin
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import kotlinx.coroutines.CancellationException
import org.kodein.di.direct
import org.kodein.di.instance

fun interface ExceptionsConverter {
    fun convert(exception: Throwable): Throwable
}

class ExceptionsConverterConfig {
    /**
     * The default hands the exception on unchanged.
     */
    var converter: ExceptionsConverter = ExceptionsConverter { it }
}

val exceptionsConverterPlugin = MultiplatformPlugin("exceptions-converter") { ExceptionsConverterConfig() }

/**
 * Runs the block; what it throws, cancellation aside, goes through the converter configured in
 * the service's core.
 */
suspend fun <T> exceptionsQuery(service: Service, block: suspend () -> T): T =
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        val core = service.di.direct.instance<MultiplatformCore>()
        throw core.configOf(exceptionsConverterPlugin)?.converter?.convert(e) ?: e
    }

@JvmName("serviceExceptionsQuery")
suspend fun <T> Service.exceptionsQuery(block: suspend () -> T): T = exceptionsQuery(this, block)
