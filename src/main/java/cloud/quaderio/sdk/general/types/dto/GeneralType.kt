/*
 * Serializable record pairing a numeric id with its type string.
 */
package cloud.quaderio.sdk.general.types.dto

import kotlinx.serialization.Serializable

@Serializable
data class GeneralType(
    val id: Int,
    val type: String,
)
