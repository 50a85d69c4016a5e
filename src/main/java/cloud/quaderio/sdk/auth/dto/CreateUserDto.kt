package cloud.quaderio.sdk.auth.dto

import cloud.quaderio.sdk.form.dto.Form
import kotlinx.serialization.Serializable

/**
 * Data class describing all customer data.
 *
 * @property formIdentifier The identifier of the form.
 * @property langCode Language code.
 * @property formData Map of language code to the list of form fields.
 * @property authData A list of additional data for authentication.
 * @property notificationData Data for user notifications.
 */
@Serializable
data class CreateUserDto(
    val formIdentifier: String,
    val langCode: String,
    val formData: Map<String, List<Form.Data>> = mapOf(),
    val authData: List<AuthData> = listOf(),
    val notificationData: UserNotificationData? = null,
)
