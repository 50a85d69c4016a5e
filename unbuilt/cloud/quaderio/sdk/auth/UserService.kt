/*
 * Gives the signed-in user's account calls as suspend functions: reading and updating the profile,
 * and adding or removing an FCM token. Each request goes through the HttpClient injected under the
 * "protected" tag, while the sign-in check reads AccessService.
 */
package cloud.quaderio.sdk.auth

import cloud.quaderio.sdk.auth.access.AccessService
import cloud.quaderio.sdk.auth.dsl.UpdateUserBuilder
import cloud.quaderio.sdk.auth.dto.User
import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

public object UserService {

    private val protectedService: HttpClient by inject(tag = "protected")
    private val access: AccessService by inject()

    public fun isAuthenticated(): Boolean {
        return access.isAuthenticated
    }

    /**
     * The langCode is sent as a query parameter and defaults to en_US, and the response body is
     * turned into a User.
     */
    public suspend fun me(langCode: String = "en_US"): User = protectedService.get("users/me") {
        query("langCode" to langCode)
    }.body()

    public suspend fun update(
        formIdentifier: String,
        langCode: String = "en_US",
        perform: UpdateUserBuilder.() -> Unit
    ) {
        val builder = UpdateUserBuilder(formIdentifier, langCode)
        // The caller's block changes the builder first, so build() runs after it and the PUT body
        // holds every change.
        perform(builder)
        protectedService.put("users/me") {
            setBody(builder.build())
        }
    }

    public suspend fun updateFCM(token: String) {
        // The token is placed in the path as its last segment.
        protectedService.post("/api/content/users/me/fcm-token/$token")
    }

    public suspend fun deleteFCM(token: String) {
        protectedService.delete("/api/content/users/me/fcm-token/$token")
    }

}
