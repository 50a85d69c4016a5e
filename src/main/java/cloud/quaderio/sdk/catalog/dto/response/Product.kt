package cloud.quaderio.sdk.catalog.dto.response

import cloud.quaderio.sdk.localization.dto.AttributeValue
import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

/**
 * Full product entity with attributes, localizations, pricing, and configuration details.
 *
 * @property id Unique product identifier
 * @property price Product price (may be null if not set)
 * @property localizeInfos Map of locale-specific information
 * @property attributeValues Product attribute values as nested maps
 * @property statusIdentifier Current product status (may be null)
 * @property statusLocalizeInfos Localized status information (empty if not set)
 * @property isVisible Whether the product is visible
 * @property additional Additional product configuration and metadata
 * @property sku Product SKU (may be null)
 * @property position Product position (may be null)
 */
@Serializable
data class Product(
    val id: Int,
    val price: Double? = null,
    val localizeInfos: Map<String, LocalizedInfo>,
    val attributeValues: Map<String, Map<String, AttributeValue>>,
    val statusIdentifier: String? = null,
    val statusLocalizeInfos: Map<String, LocalizedInfo> = emptyMap(),
    val isVisible: Boolean,
    val additional: Additional,
    val sku: String? = null,
    val position: Int? = null,
)
