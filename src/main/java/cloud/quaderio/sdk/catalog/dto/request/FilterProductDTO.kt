/*
 * Serializable product filter, generic over the condition value's type, in which every field must
 * be given.
 */
package cloud.quaderio.sdk.catalog.dto.request

import cloud.quaderio.sdk.core.dto.ConditionMarker
import kotlinx.serialization.Serializable

@Serializable
public data class FilterProductDTO<T>(
    val attributeMarker: String,
    val conditionMarker: ConditionMarker,
    val statusMarker: String,
    val conditionValue: T,
    val pageUrls: List<String>,
    val title: String,
    val isNested: Boolean,
)
