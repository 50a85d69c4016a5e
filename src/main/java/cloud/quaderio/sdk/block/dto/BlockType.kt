/*
 * Lists the block kinds for kotlinx serialization; each constant is encoded and decoded by its
 * SerialName string, not its Kotlin constant name.
 */
package cloud.quaderio.sdk.block.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BlockType {
    @SerialName("product") PRODUCT,
    /**
     * Serialized names are snake_case, so JSON must carry "error_page", not "ERROR_PAGE".
     */
    @SerialName("error_page") ERROR_PAGE,
    @SerialName("catalog_page") CATALOG_PAGE,
    @SerialName("product_preview") PRODUCT_PREVIEW,
    @SerialName("similar_products_block") SIMILAR_PRODUCTS_BLOCK,
    @SerialName("product_block") PRODUCT_BLOCK,
    @SerialName("form") FORM,
    @SerialName("common_page") COMMON_PAGE,
    @SerialName("common_block") COMMON_BLOCK,
    @SerialName("order") ORDER,
    @SerialName("service") SERVICE,
}
