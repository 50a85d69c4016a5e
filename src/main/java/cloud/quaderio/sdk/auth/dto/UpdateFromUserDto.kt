package cloud.quaderio.sdk.auth.dto

import cloud.quaderio.sdk.form.dto.Form
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Body of a user update. A null formData or authData leaves that part of the user unchanged.
 */
@Serializable
data class UpdateFromUserDto(
    val formIdentifier: String,
    val langCode: String,
    val formData: Map<String, List<Form.Data>>? = null,
    val authData: List<AuthData>? = null,
    val notificationData: UserNotificationData? = null,
    val state: JsonElement,
)
