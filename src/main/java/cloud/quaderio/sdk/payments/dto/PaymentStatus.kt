/*
 * Lists the states a payment can have; kotlinx serialization reads and writes each one as its
 * lowercase SerialName string.
 */
package cloud.quaderio.sdk.payments.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentStatus {
    @SerialName("waiting")
    WAITING,

    @SerialName("completed")
    COMPLETED,

    @SerialName("canceled")
    CANCELED,

    @SerialName("expired")
    EXPIRED,
}
