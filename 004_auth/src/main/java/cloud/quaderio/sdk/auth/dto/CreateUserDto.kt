package cloud.quaderio.sdk.auth.dto

import cloud.quaderio.sdk.form.dto.Form
import kotlinx.serialization.Serializable

/**
 * Defaults make formData, authData and notificationData optional when decoding.
 */
@Serializable
data class CreateUserDto(
    val formIdentifier: String,
    val langCode: String,
    val formData: Map<String, List<Form.Data>> = mapOf(),
    val authData: List<AuthData> = listOf(),
    val notificationData: UserNotificationData? = null,
)
