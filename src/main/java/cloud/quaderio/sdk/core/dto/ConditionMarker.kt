/*
 * Lists the comparison operators a condition can use; kotlinx.serialization writes and reads each
 * constant only by its short SerialName code, not by its Kotlin name.
 */
package cloud.quaderio.sdk.core.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ConditionMarker {
    @SerialName("in") IN,
    @SerialName("nin") NIN,
    @SerialName("eq") EQUALS,
    @SerialName("neq") NOT_EQUALS,
    @SerialName("mth") GREATER_THEN,
    @SerialName("lth") LESS_THEN,
    @SerialName("exs") EXISTS,
    @SerialName("nexs") NOT_EXISTS,
    @SerialName("pat") PATTERN,
    @SerialName("same") SAME
}
