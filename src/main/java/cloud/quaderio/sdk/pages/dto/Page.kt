package cloud.quaderio.sdk.pages.dto

import cloud.quaderio.sdk.form.dto.Form
import cloud.quaderio.sdk.localization.dto.AttributeValue
import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

/**
 * A data class representing a page item response DTO.
 *
 * @param id Unique identifier for the page.
 * @param parentId Identifier of the parent page, or null if this is a top-level page.
 * @param pageUrl URL of the page.
 * @param depth Depth of the page in the hierarchy.
 * @param localizeInfos Map of localized information for the page.
 * @param isVisible Visibility status of the page.
 * @param isSync Synchronization status of the page.
 * @param templateIdentifier The identifier of the template associated with the page.
 * @param attributeSetIdentifier The identifier of the attribute set associated with the page.
 * @param attributeValues Map of attribute values for the page.
 * @param position Position of the page in the hierarchy.
 * @param products Number of products associated with the page.
 * @param moduleFormConfigs List of module configurations for forms.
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
    val moduleFormConfigs: List<Form.ModuleConfig> = listOf(),
)
