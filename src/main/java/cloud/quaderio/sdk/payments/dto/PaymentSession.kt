/*
 * Models a payment session read from JSON, where the "type" field selects the subclass: "intent"
 * gives Intent and "session" gives Session. Both share five fields and add one of their own.
 */
package cloud.quaderio.sdk.payments.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("type")
public sealed class PaymentSession {
    public abstract val id: Int
    public abstract val updatedDate: String
    public abstract val status: PaymentStatus
    public abstract val orderId: Int
    public abstract val paymentAccountId: Int

    /**
     * Chosen when "type" is "intent"; it carries a client secret rather than a URL.
     */
    @Serializable
    @SerialName("intent")
    public data class Intent(
        override val id: Int,
        override val updatedDate: String,
        override val status: PaymentStatus,
        override val orderId: Int,
        override val paymentAccountId: Int,
        public val clientSecret: String,
    ) : PaymentSession()

    /**
     * Chosen when "type" is "session"; paymentUrl is its only field beyond the shared ones.
     */
    @Serializable
    @SerialName("session")
    public data class Session(
        override val id: Int,
        override val updatedDate: String,
        override val status: PaymentStatus,
        override val orderId: Int,
        override val paymentAccountId: Int,
        public val paymentUrl: String,
    ) : PaymentSession()
}
