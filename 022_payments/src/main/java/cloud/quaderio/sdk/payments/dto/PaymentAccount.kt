package cloud.quaderio.sdk.payments.dto

import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

/**
 * localizeInfos is nullable with a null default, so JSON without that key still decodes; id,
 * identifier, type and isVisible have no defaults and must be present.
 */
@Serializable
data class PaymentAccount(
    val id: Int,
    val localizeInfos: Map<String, LocalizedInfo>? = null,
    val identifier: String,
    val type: String,
    val isVisible: Boolean,
)
