/*
 * Serializable token pair with user and provider identifiers; every field is required.
 */
package cloud.quaderio.sdk.auth.dto

import kotlinx.serialization.Serializable

@Serializable
data class UserTokenDto(
    val accessToken: String,
    val refreshToken: String,
    val userIdentifier: String,
    val authProviderIdentifier: String
)
