/*
 * Asks the auth provider picked by the marker to generate a code for one user and event, sending
 * both identifiers as a JSON body.
 */
package cloud.quaderio.sdk.auth.services

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal suspend fun generateCodeQuery(authProviderMarker: String, userIdentifier: String, eventIdentifier: String) {

    val body = buildJsonObject {
        put("userIdentifier", userIdentifier)
        put("eventIdentifier", eventIdentifier)
    }

    // Posts through client rather than protectedClient; the response is ignored and nothing is
    // returned.
    AuthProviderService.client.post("users-auth-providers/marker/$authProviderMarker/users/generate-code") {
        setBody(body)
    }
}
