package cloud.quaderio.sdk.attributes.sets.dto

import cloud.quaderio.sdk.general.types.dto.GeneralType
import cloud.quaderio.sdk.localization.dto.AttributeType
import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

/**
 * Data class representing a set of attributes.
 * @property id Unique identifier of the attribute set.
 * @property updatedDate The date the attribute set was last updated.
 * @property version Version of the attribute set.
 * @property identifier Unique identifier of the attribute set.
 * @property typeId Identifier for the type of the attribute set.
 * @property title Title of the attribute set.
 * @property positionId Identifier for the position of the attribute set.
 * @property isVisible Whether the attribute set is visible.
 * @property isUsed Whether the attribute set is in use.
 * @property hash Hash of the attribute set.
 * @property type General type information of the attribute set.
 * @property schema Map of attribute scheme objects.
 */
@Serializable
public data class AttributeSet(
    val id: Int,
    val updatedDate: String? = null,
    val version: Int? = null,
    val identifier: String,
    val typeId: Int,
    val title: String,
    val positionId: Int? = null,
    val isVisible: Boolean = false,
    val isUsed: Boolean = false,
    val hash: String? = null,
    val type: GeneralType,
    val schema: Map<String, Scheme> = mapOf()
) {

    /**
     * Data class representing a description of an attribute.
     * @property id Unique identifier of the attribute.
     * @property type Type of the attribute.
     * @property isPrice Whether the attribute is a price attribute.
     * @property original Whether this is the original attribute.
     * @property isVisible Whether the attribute is visible.
     * @property identifier Unique identifier of the attribute.
     * @property localizeInfos Map of localized information objects.
     */
    @Serializable
    public data class Scheme(
        val id: Int,
        val type: AttributeType,
        val isPrice: Boolean = false,
        val original: Boolean = false,
        val isVisible: Boolean = false,
        val identifier: String,
        val localizeInfos: Map<String, LocalizedInfo> = mapOf(),
    )
}
