/*
 * Holds one serializable template record, with its attribute values kept in a two-level map from
 * string keys to AttributeValue.
 */
package cloud.quaderio.sdk.templates.dto

import cloud.quaderio.sdk.localization.dto.AttributeValue
import kotlinx.serialization.Serializable

/**
 * The last three fields default to null, so input that lacks them still decodes.
 */
@Serializable
data class Template(
    val id: Int,
    val title: String,
    val identifier: String,
    val generalTypeId: Int,
    val generalTypeName: String,
    val attributeValues: Map<String, Map<String, AttributeValue>>,
    val attributeSetIdentifier: String? = null,
    val position: Int? = null,
    val version: Int? = null,
)
