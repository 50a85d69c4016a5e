package cloud.quaderio.sdk.localization.dto

import kotlinx.serialization.Serializable

/**
 * Represents a model class for storing localized information.
 */
@Serializable
public data class LocalizedInfo(
    /** The localized title. */
    val title: String? = null,
    /** The localized menu title. */
    val menuTitle: String? = null,
    /** The localized HTML content. */
    val htmlContent: String? = null,
    /** The localized plain content. */
    val plainContent: String? = null
)
