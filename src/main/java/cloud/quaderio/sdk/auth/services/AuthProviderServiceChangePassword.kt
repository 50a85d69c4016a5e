/*
 * Posts a password change confirmed by a code to the change-password endpoint of the provider
 * named by marker; the response is not read and no stored tokens change.
 */
package cloud.quaderio.sdk.auth.services

import cloud.quaderio.sdk.auth.dto.ChangePasswordDto
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/** Sends a password-change request confirmed by [code]. */
public suspend fun changePasswordQuery(
    userIdentifier: String,
    code: String,
    password: String,
    confirmation: String,
    marker: String,
) {
    AuthProviderService.client
        .post("users-auth-providers/marker/$marker/users/change-password") {
            // The DTO is built from positional arguments, so their order must match
            // ChangePasswordDto's constructor.
            setBody(ChangePasswordDto(userIdentifier, code, password, confirmation))
        }
}
