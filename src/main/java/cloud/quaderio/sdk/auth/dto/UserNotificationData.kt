/*
 * Serializable notification targets; the push list defaults to empty when omitted.
 */
package cloud.quaderio.sdk.auth.dto

import kotlinx.serialization.Serializable

@Serializable
data class UserNotificationData(
    val email: String,
    val phonePush: List<String> = emptyList(),
    val phoneSMS: String
)
