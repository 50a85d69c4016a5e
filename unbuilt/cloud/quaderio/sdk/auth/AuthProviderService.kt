package cloud.quaderio.sdk.auth

import cloud.quaderio.sdk.auth.access.AccessService
import cloud.quaderio.sdk.auth.dsl.AuthDataBuilder
import cloud.quaderio.sdk.auth.dsl.SignUpBuilder
import cloud.quaderio.sdk.auth.dto.ChangePasswordDto
import cloud.quaderio.sdk.auth.dto.CreatedUser
import cloud.quaderio.sdk.auth.dto.UserTokenDto
import cloud.quaderio.sdk.auth.dto.UsersAuthProvider
import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.isSuccess
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Service for managing authentication providers and user authentication.
 *
 * This service handles various authentication flows:
 * - User registration and sign up
 * - Login and authentication
 * - Token management (access and refresh tokens)
 * - Password changes and account activation
 * - Authentication codes and verification
 * - User authentication provider information retrieval
 */
public object AuthProviderService {

    private val client: HttpClient by inject()

    /**
     * The protected client is resolved separately, under the "protected" name, from the default
     * client.
     */
    private val protectedClient: HttpClient by inject("protected")

    private val access: AccessService by inject()

    /**
     * Register a new user with the specified authentication provider.
     *
     * @param marker Authentication provider marker/identifier
     * @param formIdentifier Registration form identifier
     * @param langCode Language code (defaults to "en_US")
     * @param perform Builder lambda for constructing registration data
     * @return Created user information
     */
    public suspend fun signUp(
        marker: String,
        formIdentifier: String,
        langCode: String = "en_US",
        perform: SignUpBuilder.() -> Unit,
    ): CreatedUser {
        // The perform block runs on a fresh builder before build(). Whatever it sets is captured
        // in the DTO together with formIdentifier and langCode.
        val dto = SignUpBuilder(formIdentifier, langCode).apply { perform() }.build()

        return client.post("users-auth-providers/marker/$marker/users/sign-up") {
            setBody(dto)
        }.body()
    }

    /**
     * Generate an authentication code for a user.
     *
     * @param marker Authentication provider marker
     * @param userIdentifier User identifier
     * @param eventIdentifier Event identifier for code generation
     */
    public suspend fun generateCode(
        marker: String,
        userIdentifier: String,
        eventIdentifier: String,
    ) {
        // The user and event identifiers are sent as a JSON object. The target user goes only in
        // the body; the path carries just the marker.
        val dto = buildJsonObject {
            put("userIdentifier", userIdentifier)
            put("eventIdentifier", eventIdentifier)
        }
        client.post("users-auth-providers/marker/$marker/users/generate-code") {
            setBody(dto)
        }
    }

    /**
     * Validate an authentication code.
     *
     * @param marker Authentication provider marker
     * @param eventIdentifier Event identifier
     * @param code Authentication code to validate
     */
    public suspend fun checkCode(
        marker: String,
        eventIdentifier: String,
        code: String,
    ) {
        val dto = buildJsonObject {
            put("eventIdentifier", eventIdentifier)
            put("code", code)
        }
        val response = client.post("users-auth-providers/marker/$marker/users/check-code") {
            setBody(dto)
        }
        if (!response.status.isSuccess()) {
            throw IllegalStateException("Failed to check code")
        }
    }

    /**
     * Activate a user account using an activation code.
     *
     * @param marker Authentication provider marker
     * @param userIdentifier User identifier
     * @param code Activation code received by user
     */
    public suspend fun activate(
        marker: String,
        userIdentifier: String,
        code: String,
    ) {
        val dto = buildJsonObject {
            put("userIdentifier", userIdentifier)
            put("code", code)
        }
        val response = client.post("users-auth-providers/marker/$marker/users/activate") {
            setBody(dto)
        }
        // A non-success status becomes an IllegalStateException, as in checkCode and changePassword.
        // generateCode and logout ignore the response entirely.
        if (!response.status.isSuccess()) {
            throw IllegalStateException("Failed to activate user")
        }
    }

    /**
     * Authenticate a user and obtain tokens.
     *
     * @param marker Authentication provider marker
     * @param perform Builder lambda for constructing authentication data
     * @return Access and refresh tokens
     */
    public suspend fun auth(
        marker: String,
        perform: AuthDataBuilder.() -> Unit,
    ): UserTokenDto {
        val builder = AuthDataBuilder().apply { perform() }
        // The built data is wrapped under the key "authData", so the body has the form
        // {"authData": ...}.
        val body = mapOf("authData" to builder.authData)
        val response = client.post("users-auth-providers/marker/$marker/users/auth") {
            setBody(body)
        }
        // A successful auth replaces all three stored values together: access token, refresh token
        // and marker. The stored marker comes from the response's authProviderIdentifier, not from
        // the marker argument.
        return response
            .body<UserTokenDto>()
            .also {
                access.accessToken = it.accessToken
                access.refreshToken = it.refreshToken
                access.marker = it.authProviderIdentifier
            }
    }

    /**
     * Refresh access token using a refresh token.
     *
     * @param marker Authentication provider marker
     * @param refreshToken Refresh token
     * @return New access and refresh tokens
     */
    public suspend fun refresh(
        marker: String,
        refreshToken: String,
    ): UserTokenDto {
        val body = buildJsonObject {
            put("refreshToken", refreshToken)
        }
        val response = client.post("users-auth-providers/marker/$marker/users/refresh") {
            setBody(body)
        }
        // A refresh overwrites the stored tokens the same way auth does. Any refresh token held
        // before the call is replaced by the one in the response.
        return response
            .body<UserTokenDto>()
            .also {
                access.accessToken = it.accessToken
                access.refreshToken = it.refreshToken
                access.marker = it.authProviderIdentifier
            }
    }

    /**
     * Log out the current user.
     * Clears the stored tokens and sends the refresh token to the logout endpoint.
     */
    public suspend fun logout() {
        // The marker and refresh token are read before the stored values are cleared, because both
        // are still needed to build the logout request. If the clearing came first, the path would
        // contain "null" and the body would carry a null token.
        val m = access.marker
        val body = mapOf("refreshToken" to access.refreshToken)

        // Local tokens are cleared before the request is sent. If the logout call throws, the
        // session is therefore already gone on this side.
        access.refreshToken = null
        access.accessToken = null
        access.marker = null

        // The protected client is used here, unlike the other calls in this service, so the logout
        // request goes through the client registered as "protected".
        protectedClient.post("users-auth-providers/marker/$m/users/logout") {
            setBody(body)
        }
    }

    /**
     * Change a user's password.
     *
     * @param marker Authentication provider marker
     * @param userIdentifier User identifier
     * @param code Code received for password change confirmation
     * @param password New password
     * @param confirmation Password confirmation
     */
    public suspend fun changePassword(
        marker: String,
        userIdentifier: String,
        code: String,
        password: String,
        confirmation: String,
    ) {
        val dto = ChangePasswordDto(
            userIdentifier = userIdentifier,
            code = code,
            password = password,
            confirmation = confirmation,
        )
        val response = client.post("users-auth-providers/marker/$marker/users/change-password") {
            setBody(dto)
        }
        if (!response.status.isSuccess()) {
            throw IllegalStateException("Failed to change password")
        }
    }

    /**
     * Get list of all user authentication providers.
     *
     * @param offset Pagination offset (defaults to 0)
     * @param limit Pagination limit (defaults to 30)
     * @param langCode Language code (defaults to "en_US")
     * @return List of user authentication providers
     */
    public suspend fun usersAuthProviders(
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US",
    ): List<UsersAuthProvider> {
        return client.get("users-auth-providers") {
            // This endpoint takes its language as "lang_code", while userAuthProvider sends
            // "langCode".
            query(
                "offset" to offset,
                "limit" to limit,
                "lang_code" to langCode,
            )
        }.body()
    }

    /**
     * Get information about a specific user authentication provider.
     *
     * @param marker Authentication provider marker
     * @param langCode Language code (defaults to "en_US")
     * @return User authentication provider information
     */
    public suspend fun userAuthProvider(
        marker: String,
        langCode: String = "en_US",
    ): UsersAuthProvider {
        return client.get("users-auth-providers/marker/$marker") {
            // The query key here is "langCode", which differs from the "lang_code" key used in
            // usersAuthProviders.
            query(
                "langCode" to langCode,
            )
        }.body()
    }
}
