package cloud.quaderio.sdk.payments.dto

import kotlinx.serialization.Serializable

/**
 * DTO class responsible for creating payment sessions
 *
 * [orderId] - ID of the order to be paid
 * [type] - session type
 * [automaticTaxEnabled] - automatic tax calculation
 */
@Serializable
data class CreatePaymentSessionDto(
    val orderId: Int,
    val type: SessionType,
    val automaticTaxEnabled: Boolean
)
