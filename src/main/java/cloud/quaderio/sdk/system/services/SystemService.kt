/*
 * Sends system endpoint requests through an HttpClient taken from the OneEntrySystem container,
 * which extends OneEntryApp.di. Each suspend call wraps its request in exceptionsQuery and returns
 * Unit, so callers never get the response back.
 */
package cloud.quaderio.sdk.system.services

import cloud.quaderio.sdk.system.OneEntrySystem
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.kodein.di.instance

object SystemService: Service(OneEntrySystem.di) {
    // Object instances
    internal val client by instance<HttpClient>()

    suspend fun test404(){
        exceptionsQuery{
            client.get("system/test404")
        }
    }

    suspend fun test500(){
        exceptionsQuery{
            client.get("system/test500")
        }
    }

    @ExperimentalMultiplatform
    suspend fun validateRecaptcha(token: String, expectedAction: String? = null, siteKey: String){
        exceptionsQuery {
            val jsonObject = buildJsonObject {
                putJsonObject("event") {
                    put("token", token)
                    // A null expectedAction is written as JSON null, e.g.
                    // {"event":{"token":"t","expectedAction":null,"siteKey":"k"}}.
                    put("expectedAction", expectedAction)
                    put("siteKey", siteKey)
                }
            }
            client.post("system/captcha/validate") {
                setBody(jsonObject)
            }
        }
    }
}
