/*
 * Serializable payload pairing form data with a message map that defaults to empty.
 */
package cloud.quaderio.sdk.form.dto

import kotlinx.serialization.Serializable

@Serializable
data class FormDataSubmitting(
    val formData: FormDataEntity,
    val actionMessage: Map<String, String> = emptyMap(),
)
