package cloud.quaderio.sdk.core.dto

import kotlinx.serialization.Serializable

@Serializable
data class Result<T>(
    val total: Int,
    val items: List<T>
) {
    // Serialized as an optional field; defaults to the items list
    val state: List<T> = items

    /**
     * Returns state, which holds the same list as items unless the serialized state field replaced
     * it.
     */
    fun items(): List<T> = state
}
