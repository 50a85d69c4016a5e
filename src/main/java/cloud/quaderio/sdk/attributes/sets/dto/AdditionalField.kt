/*
 * Holds one serializable attribute entry: an optional type and raw JSON value, readable through
 * Attributable, tagged by a marker string.
 */
package cloud.quaderio.sdk.attributes.sets.dto

import cloud.quaderio.sdk.localization.Attributable
import cloud.quaderio.sdk.localization.dto.AttributeType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Marker is non-null without a default, so decoding fails when it is missing.
 */
@Serializable
public data class AdditionalField(
    public override val type: AttributeType?,
    public override val value: JsonElement?,
    public val marker: String,
) : Attributable
