package cloud.quaderio.sdk.auth.services

import cloud.quaderio.sdk.auth.OneEntryAuth
import cloud.quaderio.sdk.auth.dsl.AuthDataBuilder
import cloud.quaderio.sdk.auth.dsl.SignUpBuilder
import cloud.quaderio.sdk.auth.dto.CreatedUser
import cloud.quaderio.sdk.auth.dto.UserTokenDto
import cloud.quaderio.sdk.auth.dto.UsersAuthProvider
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.isSuccess
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.kodein.di.instance

/**
 * Singleton service; its HTTP clients come from the OneEntryAuth DI container, so that container
 * must bind both an untagged HttpClient and one tagged "protected" before any call here.
 */
object AuthProviderService : Service(OneEntryAuth.di) {

    /**
     * Resolved lazily on first access, so a missing binding fails at the first request rather than
     * at object initialization.
     */
    internal val client: HttpClient by instance()

    /**
     * Tagged client kept separate from the plain one; only the tag distinguishes the two bindings,
     * so renaming it breaks resolution.
     */
    internal val protectedClient: HttpClient by instance(tag = "protected")

    /**
     * Sign up a new user with the provided credentials and marker.
     *
     * @param marker The auth provider marker
     * @param formIdentifier The form identifier for the user
     * @param langCode The language code (default is "en_US")
     * @param perform A lambda function to configure the [SignUpBuilder]
     * @return a [CreatedUser] object containing the user's information
     */
    suspend fun signUp(
        marker: String,
        formIdentifier: String,
        langCode: String = "en_US",
        perform: SignUpBuilder.() -> Unit
    ) = exceptionsQuery {
        // Every public method delegates to a query function inside exceptionsQuery, so errors from
        // the request are handled in one place per call.
        signUpQuery(
            formIdentifier = formIdentifier,
            langCode = langCode,
            marker = marker,
            perform = perform
        )
    }

    /**
     * Generate a verification code for a specific user and event.
     *
     * @param marker The auth provider marker
     * @param userIdentifier The identifier of the user
     * @param eventIdentifier The event identifier for which the code is generated
     * @return a [Unit] object
     */
    suspend fun generateCode(marker: String, userIdentifier: String, eventIdentifier: String) =
        exceptionsQuery {
            generateCodeQuery(
                authProviderMarker = marker,
                userIdentifier = userIdentifier,
                eventIdentifier = eventIdentifier
            )
        }

    /**
     * Check the validity of a verification code for a specific user and event.
     *
     * @param marker The auth provider marker
     * @param eventIdentifier The event identifier for which the code is generated
     * @param code The verification code to be checked
     * @return a [Unit] object
     */
    suspend fun checkCode(marker: String, eventIdentifier: String, code: String) = exceptionsQuery {
        checkCodeQuery(
            marker = marker,
            eventIdentifier = eventIdentifier,
            code = code
        )
    }

    /**
     * Activate a user account with the provided identifier
     *
     * @param marker The auth provider marker
     * @param userIdentifier The identifier of the user to be activated
     * @param code The activation code
     * @return a [Unit] object
     */
    suspend fun activate(marker: String, userIdentifier: String, code: String) = exceptionsQuery {
        // Field names must match what the server expects for activation; they are sent exactly as
        // written.
        val body = buildJsonObject {
            put("userIdentifier", userIdentifier)
            put("code", code)
        }

        // Uses the plain client, not the protected one, since activation happens before the user
        // holds a token. The marker is interpolated into the path unescaped.
        val response = client.post("users-auth-providers/marker/${marker}/users/activate") {
            // The body is a JsonObject, so sending it relies on the client having JSON content
            // negotiation installed.
            setBody(body)
        }

        // Any non-2xx status throws IllegalStateException here; exceptionsQuery wraps the block,
        // so the failure surfaces through its result handling rather than escaping raw.
        check(response.status.isSuccess()) { "Failed to activate user" }
    }

    /**
     * Authenticate a user with the provided credentials.
     *
     * @param marker The auth provider marker
     * @param perform A lambda function to configure the [AuthDataBuilder]
     *
     * @return A [UserTokenDto]
     */
    suspend fun auth(marker: String, perform: AuthDataBuilder.() -> Unit) = exceptionsQuery {
        authQuery(
            marker = marker,
            perform = perform
        )
    }

    /**
     * Refresh the authentication token for a user.
     *
     * @param marker The auth provider marker
     * @param refreshToken The refresh token to be used for generating a new access token
     */
    suspend fun refresh(marker: String, refreshToken: String) = exceptionsQuery {
        refreshQuery(
            marker = marker,
            refreshToken = refreshToken
        )
    }

    /**
     * Logout a user.
     */
    suspend fun logout() = exceptionsQuery {
        // Takes no marker or token argument, so which session ends depends on state held by the
        // query's client.
        logoutQuery()
    }

    /**
     * Change the password for a user.
     *
     * @param marker The auth provider marker
     * @param userIdentifier The identifier of the user
     * @param code The verification code
     * @param password The new password to be set for the user
     * @param confirmation The confirmation of the new password
     */
    suspend fun changePassword(
        marker: String,
        userIdentifier: String,
        code: String,
        password: String,
        confirmation: String
    ) = exceptionsQuery {
        changePasswordQuery(
            userIdentifier = userIdentifier,
            code = code,
            password = password,
            confirmation = confirmation,
            marker = marker
        )
    }

    /**
     * Retrieve all authentication providers for users.
     *
     * @param offset The offset for pagination (default is 0)
     * @param limit The limit for pagination (default is 30)
     * @param langCode The language code for localization (default is "en_US")
     * @return a list of [UsersAuthProvider] objects
     */
    suspend fun usersAuthProviders(
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US"
    ) = exceptionsQuery {
        // Pagination values are passed through without validation; with the defaults the first 30
        // providers, starting at offset 0, are requested.
        usersAuthProvidersQuery(
            offset = offset,
            limit = limit,
            langCode = langCode
        )
    }

    /**
     * Retrieve an authentication provider by its marker.
     *
     * @param marker The auth provider marker
     * @param langCode The language code for localization (default is "en_US")
     * @return a [UsersAuthProvider] object
     */
    suspend fun userAuthProvider(marker: String, langCode: String = "en_US") = exceptionsQuery {
        // langCode defaults to "en_US" here and in signUp and usersAuthProviders; keep the
        // defaults aligned.
        userAuthProviderQuery(
            marker = marker,
            langCode = langCode
        )
    }
}
