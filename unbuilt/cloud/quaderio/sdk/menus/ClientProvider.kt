/*
 * Supplies an HttpClient on each invoke by building a JVM type token for HttpClient and getting an
 * untagged instance through a Kodein Instance delegate.
 */
package cloud.quaderio.sdk.menus

import cloud.quaderio.sdk.core.Inject

import io.ktor.client.HttpClient

import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken
import org.kodein.di.Instance

internal class ClientProvider : () -> HttpClient {
    override fun invoke(): HttpClient {
        // The anonymous subclass keeps HttpClient as its generic supertype argument, which the
        // type token is built from.
        val clientTypeRef = object : TypeReference<HttpClient>() {}
        val type = typeToken(clientTypeRef.superType) as JVMTypeToken<HttpClient>
        val client: HttpClient by Inject.di.Instance(
            type = GenericJVMTypeTokenDelegate(type, HttpClient::class.java),
            tag = null
        )
        return client
    }
}
