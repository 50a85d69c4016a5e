package cloud.quaderio.sdk.general.types.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails unless each element carries both id and type.
 */
@Serializable
data class GeneralType(
    val id: Int,
    val type: String
)
