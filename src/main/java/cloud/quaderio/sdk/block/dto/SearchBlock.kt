package cloud.quaderio.sdk.block.dto

import kotlinx.serialization.Serializable

/**
 * A class with fields that are needed for search operations on blocks.
 *
 * @param id      Block ID.
 * @param name       Block name.
 * @param identifier Block identifier.
 */
@Serializable
data class SearchBlock(
    val id: Int,
    val name: String,
    val identifier: String,
)
