/*
 * Serializable settings holding one required condition whose ids and name both default to null.
 */
package cloud.quaderio.sdk.block.dto

import kotlinx.serialization.Serializable

@Serializable
data class BlockCustomSettings(
    val condition: Condition
) {
    @Serializable
    data class Condition (
        val ids: List<Int>? = null,
        val name: String? = null
    )
}
