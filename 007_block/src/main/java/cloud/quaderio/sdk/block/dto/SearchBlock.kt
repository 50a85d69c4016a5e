package cloud.quaderio.sdk.block.dto

import kotlinx.serialization.Serializable

/**
 * Kotlinx serialization needs all three fields present in input, since none has a default.
 */
@Serializable
data class SearchBlock(
    val id: Int,
    val name: String,
    val identifier: String
)
