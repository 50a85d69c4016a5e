package cloud.quaderio.sdk.auth.dto

import cloud.quaderio.sdk.form.dto.Form
import kotlinx.serialization.Serializable

/**
 * A data class representing information about the created user.
 *
 * @param id A unique identifier of a created user.
 * @param updateDate A date when the account was modified.
 * @param identifier Login of the user.
 * @param isActive Activation status of the user.
 * @param formData Optional map of user form data. Default is an empty map.
 * @param notificationData Optional object containing user notification data.
 * @param locale Language locale for user-specific messages.
 *
 * @see Form.Data
 * @see UserNotificationData
 */
@Serializable
data class CreatedUser(
    val id: Int,
    val updateDate: String? = null,
    val identifier: String,
    val isActive: Boolean,
    val formData: Map<String, List<Form.Data>> = mapOf(),
    val notificationData: UserNotificationData? = null,
    val locale: String
)
