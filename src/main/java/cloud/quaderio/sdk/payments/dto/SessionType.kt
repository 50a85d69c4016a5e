/*
 * Names the two session kinds, each serialized as its lowercase SerialName string.
 */
package cloud.quaderio.sdk.payments.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SessionType {
    @SerialName("session")
    SESSION,

    @SerialName("intent")
    INTENT,
}
