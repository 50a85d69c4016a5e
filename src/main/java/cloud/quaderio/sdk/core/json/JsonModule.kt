/*
 * Kodein module binding Json through a factory that resolves MultiplatformCore from the same
 * container and asks it to create the serializer, rather than holding one shared instance.
 */
package cloud.quaderio.sdk.core.json

import cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore
import cloud.paybuddy.multiplatform.foundation.serialization.extensions.createJsonSerializer
import kotlinx.serialization.json.Json
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance

internal val jsonModule = DI.Module("oneentry-json") {

    bind<Json>() with factory {
        val core = instance<MultiplatformCore>()
        core.createJsonSerializer()
    }
}
