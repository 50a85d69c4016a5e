package cloud.quaderio.sdk.payments.dto

import kotlinx.serialization.Serializable

/**
 * Connected payment provider information
 *
 * [stripeAccountId] - stripe ID
 * [stripePublishableKey] - key for accessing the stripe API
 */
@Serializable
data class ConnectedPaymentProvider(
    val stripeAccountId: String,
    val stripePublishableKey: String,
)
