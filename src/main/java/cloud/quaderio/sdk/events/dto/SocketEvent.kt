/*
 * Kotlinx-serializable model of one socket event: a message and attributes wrapping a single
 * product, whose status has its own identifier and localized info.
 */
package cloud.quaderio.sdk.events.dto

import cloud.quaderio.sdk.localization.dto.AttributeValue
import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

/**
 * Message and attributes default to empty, so payloads without them still decode; product has no
 * default and must be present.
 */
@Serializable
data class SocketEvent(
    val message: String = "",
    val attributes: Map<String, AttributeValue> = mapOf(),
    val product: Product
) {
    @Serializable
    data class Product(
        val id: Int,
        val status: Status,
        val info: LocalizedInfo,
        val attributes: Map<String, AttributeValue> = mapOf()
    ) {
        @Serializable
        data class Status(
            val identifier: String,
            val info: LocalizedInfo
        )
    }
}
