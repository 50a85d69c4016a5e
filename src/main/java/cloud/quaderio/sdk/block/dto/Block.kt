package cloud.quaderio.sdk.block.dto

import cloud.quaderio.sdk.localization.dto.AttributeValue
import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

/**
 * DTO блока
 */
@Serializable
data class Block(
    val id: Int,
    val identifier: String,
    val localizeInfos: Map<String, LocalizedInfo>,
    val customSettings: BlockCustomSettings? = null,
    val position: Int,
    val attributeValues: Map<String, Map<String, AttributeValue>>,
    val type: BlockType,
    val templateIdentifier: String? = null,
    val attributesSetsIdentifier: String? = null,
    val isVisible: Boolean,
)
