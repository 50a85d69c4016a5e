package cloud.quaderio.sdk.form.dto

import cloud.quaderio.sdk.localization.Attributable
import cloud.quaderio.sdk.localization.dto.AttributeType
import cloud.quaderio.sdk.localization.dto.AttributeValue
import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * localizeInfos defaults to null, so it may be absent when decoded, while id, identifier and
 * attributes must be present.
 */
@Serializable
data class Form(
    // Form ID.
    val id: Int,
    // Localized form names. For details, see LocalizedInfo.
    val localizeInfos: Map<String, LocalizedInfo>? = null,
    // Unique form identifier.
    val identifier: String,
    // Field attributes.
    val attributes: List<Attribute>,
) {
    @Serializable
    data class Attribute(
        // Field type.
        val type: String,
        // Unique field identifier.
        val marker: String,
        // Visibility of the field.
        val isVisible: Boolean,
        // Localized field info. For details, see LocalizedInfo.
        val localizeInfos: LocalizedInfo,
        // Field settings.
        val settings: Settings,
    ) {
        /**
         * All captcha settings are optional, so fields without a captcha decode with every value
         * null.
         */
        @Serializable
        data class Settings(
            // Captcha token
            val captchaKey: String? = null,
            val captchaKeyName: String? = null,
            val captchaKeyDomain: String? = null,
        )
    }

    /**
     * Form settings of a module; no field of it is read yet, so any object decodes.
     */
    @Serializable
    class ModuleConfig

    /**
     * One submitted field value, matched to a form field by marker; type and value may both be
     * null, and both fill the Attributable contract.
     */
    @Serializable
    data class Data(
        // Unique field identifier.
        val marker: String,
        // Type of attribute.
        override val type: AttributeType? = null,
        // This is the value of the attribute.
        override val value: JsonElement? = null,
    ) : Attributable {

        /**
         * Lets a field be built from an AttributeValue by pairing it with a marker; type and value
         * are taken from the attribute unchanged.
         */
        constructor(marker: String, attribute: AttributeValue) : this(
            marker,
            attribute.type,
            attribute.value
        )
    }
}
