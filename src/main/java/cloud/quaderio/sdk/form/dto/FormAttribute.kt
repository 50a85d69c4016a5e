/*
 * Holds one form attribute as immutable serializable data, with nested settings that may carry
 * captcha configuration, for encoding and decoding by kotlinx.serialization.
 */
package cloud.quaderio.sdk.form.dto

import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.Serializable

@Serializable
public data class FormAttribute(
    public val type: String,
    public val marker: String,
    public val isVisible: Boolean,
    public val localizeInfos: LocalizedInfo,
    public val settings: Settings
) {
    /**
     * Because captcha defaults to null, decoding settings that omit it still succeeds.
     */
    @Serializable
    public data class Settings(
        public val captcha: Captcha? = null
    ) {
        @Serializable
        public data class Captcha(
            public val key: String,
            public val domainNames: List<String>
        )
    }
}
