/*
 * Posts a code for one event to the check-code endpoint of the provider named by marker, without
 * reading the response.
 */
package cloud.quaderio.sdk.auth.services

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Checks [code] for [eventIdentifier] with the auth provider identified by [marker]. */
public suspend fun checkCodeQuery(
    marker: String,
    eventIdentifier: String,
    code: String,
) {
    AuthProviderService.client
        .post("users-auth-providers/marker/$marker/users/check-code") {
            // Sends a raw JsonObject, e.g. {"eventIdentifier":"e1","code":"1234"}, rather than a
            // DTO class.
            setBody(
                buildJsonObject {
                    put("eventIdentifier", eventIdentifier)
                    put("code", code)
                }
            )
        }
}
