/*
 * Models payment accounts decoded from JSON with kotlinx.serialization, where the "type" key
 * selects Stripe or Custom. Both variants share the interface fields and hold separate settings
 * and testSettings, each a nested sealed Settings chosen by a "status" key. Absent keys that have
 * constructor defaults fall back to them, so a missing testMode becomes true and a missing
 * localizeInfos becomes an empty map.
 */
package cloud.quaderio.sdk.payments.dto

import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("type")
sealed interface PaymentAccount {
    val id: Int
    val localizeInfos: Map<String, LocalizedInfo>
    val identifier: String
    val isVisible: Boolean
    val isUsed: Boolean
    val testMode: Boolean

    /**
     * A JSON object with "type": "stripe" decodes here; settings and testSettings have no
     * defaults, so decoding fails when either key is missing.
     */
    @Serializable
    @SerialName("stripe")
    data class Stripe(
        override val id: Int,
        override val localizeInfos: Map<String, LocalizedInfo> = emptyMap(),
        override val identifier: String,
        override val isVisible: Boolean = false,
        override val isUsed: Boolean = false,
        override val testMode: Boolean = true,

        val settings: Settings,
        val testSettings: Settings
    ) : PaymentAccount {
        /**
         * Chosen by the "status" key inside each settings object: {"status":"not_connected"}
         * yields NotConnected, while "connected" requires every field of Connected, none of which
         * has a default.
         */
        @Serializable
        @JsonClassDiscriminator("status")
        sealed class Settings {
            @Serializable
            @SerialName("connected")
            data class Connected(
                val cancelUrl: String,
                val successUrl: String,
                val sessionTimeout: Int,
                val stripeAccountId: String,
                val stripeRedirectUrl: String,
                val stripeOnboardingComplete: Boolean,
                val stripePublishableKey: String
            ) : Settings()

            @Serializable
            @SerialName("not_connected")
            data object NotConnected : Settings()
        }
    }

    @Serializable
    @SerialName("custom")
    data class Custom(
        override val id: Int,
        override val localizeInfos: Map<String, LocalizedInfo> = emptyMap(),
        override val identifier: String,
        override val isVisible: Boolean = false,
        override val isUsed: Boolean = false,
        override val testMode: Boolean = true,

        val settings: Settings,
        val testSettings: Settings
    ) : PaymentAccount {
        @Serializable
        @JsonClassDiscriminator("status")
        sealed class Settings {
            /**
             * Unlike the Stripe variant, a connected custom account carries no settings fields,
             * only the status.
             */
            @Serializable
            @SerialName("connected")
            data object Connected : Settings()

            @Serializable
            @SerialName("not_connected")
            data object NotConnected : Settings()
        }
    }
}
