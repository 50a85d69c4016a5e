/*
 * Serializable image record whose previewLink stays untyped JSON, null when missing from input.
 */
package cloud.quaderio.sdk.localization.attributes

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class Image(
    val size: Int,
    val filename: String,
    val previewLink: JsonElement? = null,
    val downloadLink: String
)
