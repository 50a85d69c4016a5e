package cloud.quaderio.sdk.menus.dto

import cloud.quaderio.sdk.localization.dto.AttributeValue
import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Menu
 */
@Serializable
data class Menu(

    @SerialName("id")
    val id: Int,

    @SerialName("identifier")
    val identifier: String,

    @SerialName("localizeInfos")
    val localizeInfos: Map<String, LocalizedInfo> = emptyMap(),

    @SerialName("pages")
    val pages: List<Page> = emptyList()
) {

    /**
     * Page
     */
    @Serializable
    data class Page(

        @SerialName("id")
        val id: Int,

        @SerialName("parentId")
        val parentId: Int? = null,

        @SerialName("localizeInfos")
        val localizeInfos: Map<String, LocalizedInfo> = emptyMap(),

        @SerialName("pageUrl")
        val pageUrl: String,

        @SerialName("attributeValues")
        val attributeValues: Map<String, List<AttributeValue>>,

        @SerialName("position")
        val position: Int,

        @SerialName("children")
        val children: List<Page> = emptyList()
    )

}
