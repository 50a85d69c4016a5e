package cloud.quaderio.sdk.pages.dto

import kotlinx.serialization.Serializable

/**
 * Data transfer object representing a search query result.
 *
 * This data class is used to encapsulate the information about a page,
 * specifically its unique identifier and title. This object is marked as [Serializable]
 * to enable serialization.
 *
 * @property id The unique identifier of the page. This integer value helps in distinguishing
 *              the page from others.
 * @property title The title of the page, typically a string representation of its name or label.
 *
 */
@Serializable
data class SearchPage(
    val id: Int,
    val title: String
)
