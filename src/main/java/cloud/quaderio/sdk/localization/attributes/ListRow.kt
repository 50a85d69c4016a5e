/*
 * Serializable title and value row whose extended field holds an optional AttributeValue, null
 * when omitted.
 */
package cloud.quaderio.sdk.localization.attributes

import cloud.quaderio.sdk.localization.dto.AttributeValue
import kotlinx.serialization.Serializable

@Serializable
data class ListRow(
    val title: String,
    val value: String,
    val extended: AttributeValue? = null
)
