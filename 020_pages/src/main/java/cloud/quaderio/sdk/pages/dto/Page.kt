package cloud.quaderio.sdk.pages.dto

import cloud.quaderio.sdk.localization.dto.AttributeValue
import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

/**
 * Fields with a default (templateIdentifier, attributeSetIdentifier, position, products) may be
 * missing when deserializing; every other field must be present or decoding fails.
 */
@Serializable
data class Page(
    val id: Int,
    val parentId: Int?,
    val pageUrl: String,
    val depth: Int,
    val localizeInfos: Map<String, LocalizedInfo>,
    val isVisible: Boolean,
    val isSync: Boolean,
    val templateIdentifier: String? = null,
    val attributeSetIdentifier: String? = null,
    val attributeValues: Map<String, Map<String, AttributeValue>>,
    val position: Int? = null,
    val products: Int = 0,
)
