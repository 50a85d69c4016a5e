package cloud.quaderio.sdk.form.dto

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object (DTO) representing a form data entry
 * @property id Form data id
 * @property formIdentifier Form identifier
 * @property time Date and time
 * @property formData Form data
 */
@Serializable
data class FormDataEntity(
    val id: Int,
    val formIdentifier: String,
    val time: String,
    val formData: Map<String, List<Form.Data>>
)
