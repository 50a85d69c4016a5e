/*
 * Models an attribute as a sealed interface with four serializable data-class variants. Every
 * variant carries the same five fields, so code can read them without knowing the variant. A
 * `when` over `Attribute` can be exhaustive, so adding a variant forces each such `when` to handle
 * it. The variants differ only in the extra list they carry.
 */
package cloud.quaderio.sdk.attributes.sets.dto

import cloud.quaderio.sdk.localization.attributes.ListRow
import cloud.quaderio.sdk.localization.dto.AttributeType
import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

// Collection types are written as kotlin.collections.List because the nested
// Attribute.List class shadows the plain name inside this interface.
sealed interface Attribute {
    val type: AttributeType
    val marker: String
    /**
     * Nullable and defaulted to null in every variant, so decoding succeeds when it is absent.
     */
    val position: Int?
    val localizeInfos: LocalizedInfo
    /**
     * Each variant defaults this field to an empty list, so a missing key decodes as no fields.
     */
    val additionalFields: kotlin.collections.List<AdditionalField>

    @Serializable
    data class General(
        override val type: AttributeType,
        override val marker: String,
        override val position: Int? = null,
        override val localizeInfos: LocalizedInfo,
        override val additionalFields: kotlin.collections.List<AdditionalField> = emptyList(),
    ) : Attribute

    @Serializable
    data class List(
        override val type: AttributeType,
        override val marker: String,
        override val position: Int? = null,
        override val localizeInfos: LocalizedInfo,
        val listTitles: kotlin.collections.List<ListRow> = emptyList(),
        override val additionalFields: kotlin.collections.List<AdditionalField> = emptyList(),
    ) : Attribute

    /**
     * Unlike `List`, this variant's `listTitles` has no default, so decoding fails when that key
     * is absent.
     */
    @Serializable
    data class Entity(
        override val type: AttributeType,
        override val marker: String,
        override val position: Int? = null,
        override val localizeInfos: LocalizedInfo,
        val listTitles: kotlin.collections.List<Row>,
        override val additionalFields: kotlin.collections.List<AdditionalField> = emptyList(),
    ) :
        Attribute {
        /**
         * Only `id`, `depth` and `title` are required; a missing `parentId` becomes null and a
         * missing `selected` becomes false.
         */
        @Serializable
        data class Row(
            val id: Int,
            val depth: Int,
            val title: String,
            val parentId: Int? = null,
            val selected: Boolean = false
        )
    }

    /**
     * Its `value` is written with the full package name because this nested class shadows the
     * other `TimeInterval` type.
     */
    @Serializable
    data class TimeInterval(
        override val type: AttributeType,
        override val marker: String,
        override val position: Int? = null,
        override val localizeInfos: LocalizedInfo,
        override val additionalFields: kotlin.collections.List<AdditionalField> = emptyList(),
        val value: kotlin.collections.List<cloud.quaderio.sdk.localization.attributes.TimeInterval> = emptyList(),
    ) :
        Attribute
}
