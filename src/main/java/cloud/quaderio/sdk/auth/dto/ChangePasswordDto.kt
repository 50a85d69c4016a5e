/*
 * Immutable serializable payload carrying a user identifier, a code and two password strings.
 */
package cloud.quaderio.sdk.auth.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordDto(
    val userIdentifier: String,
    val code: String,
    val password1: String,
    val password2: String
)
