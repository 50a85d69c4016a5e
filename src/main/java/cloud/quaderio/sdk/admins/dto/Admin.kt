package cloud.quaderio.sdk.admins.dto

import cloud.quaderio.sdk.localization.dto.AttributeValue
import kotlinx.serialization.Serializable

/**
 * Data Transfer Object (DTO) representing an Administrator entity.
 *
 * @property id Unique identifier of the administrator.
 * @property identifier Unique text identifier of the administrator.
 * @property attributeSetId Identifier of the attribute set, if any.
 * @property isSync Synchronization status.
 * @property attributeValues Nested map of attribute values.
 * @property position Display position.
 */
@Serializable
data class Admin(
    val id: Int,
    val identifier: String,
    val attributeSetId: Int? = null,
    val isSync: Boolean = false,
    val attributeValues: Map<String, Map<String, AttributeValue>> = emptyMap(),
    val position: Int? = null,
)
