package cloud.quaderio.sdk.pages.dto

import kotlinx.serialization.Serializable

/**
 * Data class that represents page settings.
 *
 * @property rowsPerPage The number of rows per page specified in OneEntry.
 * @property productsPerRow The number of products per row specified in OneEntry.
 */
@Serializable
data class ConfigPage(
    val rowsPerPage: Int,
    val productsPerRow: Int,
)
