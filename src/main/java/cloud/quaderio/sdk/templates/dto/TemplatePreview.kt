/*
 * Holds a template preview as a kotlinx-serializable value, with a nested Proportion that carries
 * horizontal, vertical and square layout details.
 */
package cloud.quaderio.sdk.templates.dto

import cloud.quaderio.sdk.localization.dto.AttributeValue
import kotlinx.serialization.Serializable

/**
 * Only position and attributeSetIdentifier have defaults, so decoding fails when any other field
 * is missing from the input.
 */
@Serializable
data class TemplatePreview(
    val id :Int,
    val version: Int,
    val identifier: String,
    val proportion: Proportion,
    val title: String,
    val position: Double? = null,
    val attributeValues: Map<String, Map<String, AttributeValue>>,
    val attributeSetIdentifier: String? = null
) {
    @Serializable
    data class Proportion(
        val horizontal: Details,
        val vertical: Details,
        val square: SquareDetails
    ) {
        @Serializable
        data class Details(
            val height: Double,
            val width: Double,
            val marker: String,
            val alignmentType: String
        )

        /**
         * The square layout stores one integer side instead of separate height and width.
         */
        @Serializable
        data class SquareDetails(
            val marker: String,
            val side: Int
        )
    }
}
