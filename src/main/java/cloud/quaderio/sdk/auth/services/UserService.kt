package cloud.quaderio.sdk.auth.services

import cloud.quaderio.sdk.auth.OneEntryAuth
import cloud.quaderio.sdk.auth.dsl.UpdateUserBuilder
import cloud.quaderio.sdk.auth.dto.UpdateFromUserDto
import cloud.quaderio.sdk.auth.dto.User
import cloud.quaderio.sdk.core.ktor.extensions.query
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import org.kodein.di.instance

/**
 *Service group of methods for working with User Module.
 */
object UserService : Service(OneEntryAuth.di) {

    /**
     * Resolved lazily from the OneEntryAuth container by the "protected" tag, so every call below
     * goes through the client registered for authorized requests.
     */
    private val protectedService: HttpClient by instance(tag = "protected")

    /**
     * Checks if a user is authenticated.
     * @return `true` if authenticated, `false` otherwise.
     */
    fun isAuthenticated(): Boolean = AccessService.isAuthenticated

    /**
     * The method is used to retrieve information about the authorized user.
     *
     * @param langCode This is a optional string parameter (Locale entity identifier). The answers are partially or fully localized
     * @return User
     **/
    suspend fun me(langCode: String = "en_US"): User = exceptionsQuery(this) {
        // The response is decoded straight into User inside exceptionsQuery, which handles
        // failures for this service.
        protectedService.get("users/me") {
            // langCode is always sent; callers who omit it get en_US, not the server's own
            // default.
            query("langCode" to langCode)
        }.body()
    }

    /**
     * Updates the data of the authorized user through the given form.
     *
     * @param formIdentifier This parameter indicates the form where the user’s data will be updated
     * @param langCode This is a optional string parameter (Locale entity identifier). The answers are partially or fully localized
     * @param perform Fills in the data to be sent
     * **/
    suspend fun update(
        formIdentifier: String,
        langCode: String = "en_US",
        perform: UpdateUserBuilder.() -> Unit
    ): Unit = exceptionsQuery(this) {

        // The caller's block runs and the body is built before any request is made, so an
        // exception thrown by perform or build leaves the server untouched.
        val userBuilder = UpdateUserBuilder(formIdentifier, langCode).apply(perform)

        protectedService.put {
            url("users/me")
            // The explicit type argument makes the serializer encode the body as UpdateFromUserDto
            // rather than relying on inferred runtime type.
            setBody<UpdateFromUserDto>(userBuilder.build())
        }
    }

    /**
     * To link a device to FCM, you need to pass FCM Token.
     *
     * @param token This is a string parameter that needs to be sent in order to link the device to FCM
     * **/
    suspend fun updateFCM(token: String): Unit = exceptionsQuery(this) {
        protectedService.post {
            // The token is part of the path itself, so unlinking must pass exactly the same token
            // string used here.
            url("/api/content/users/me/fcm-token/${token}")
        }
    }

    /**
     * To unlink a device from FCM, you need to pass FCM Token.
     *
     * @param token This is a string parameter that needs to be sent in order to unlink the device from FCM
     * **/
    suspend fun deleteFCM(token: String): Unit = exceptionsQuery(this) {
        protectedService.delete {
            url("/api/content/users/me/fcm-token/${token}")
        }
    }

}
