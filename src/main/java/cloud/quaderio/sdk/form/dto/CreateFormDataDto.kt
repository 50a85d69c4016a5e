package cloud.quaderio.sdk.form.dto

import kotlinx.serialization.Serializable

/**
 * Data transfer object for creating form data
 * @property formIdentifier Form identifier
 * @property formData Form data
 */
@Serializable
data class CreateFormDataDto(
    val formIdentifier: String,
    val formData: Map<String, List<Form.Data>>
)
