package cloud.quaderio.sdk.orders.dto

import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

/**
 * Fields with a null default may be missing from serialized input, while id, position, identifier,
 * generalTypeId and paymentAccountIdentifiers are required when decoding.
 */
@Serializable
data class OrderStorage(
    val id: Int,
    val localizeInfos: Map<String, LocalizedInfo>? = null,
    val position: Int,
    val identifier: String,
    val formIdentifier: String? = null,
    val generalTypeId: Int,
    val paymentAccountIdentifiers: List<PaymentAccountIdentifier>,
) {
    /**
     * Wraps each payment account identifier so it serializes as an object with an identifier field
     * rather than a bare string.
     */
    @Serializable
    data class PaymentAccountIdentifier(
        val identifier: String
    )
}
