/*
 * Serializable holder of two strings and a flag, all optional.
 */
package cloud.quaderio.sdk.localization.attributes

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding accept input missing any field.
 */
@Serializable
data class Text(
    val htmlValue: String = "",
    val plainValue: String = "",
    val isEditorDisabled: Boolean = false,
)
