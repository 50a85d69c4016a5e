/*
 * Models an auth provider for kotlinx.serialization decoding; fields that default to null may be
 * missing from input, the others are required, and the nested config and enum describe its
 * settings and kind.
 */
package cloud.quaderio.sdk.auth.dto

import cloud.quaderio.sdk.localization.dto.LocalizedInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class UsersAuthProvider(
    val id: Int,

    val localizeInfos: Map<String, LocalizedInfo>? = null,

    val version: Int? = null,

    val position: Int? = null,

    val identifier: String,

    val type: Type,

    val formIdentifier: String? = null,

    val isActive: Boolean,

    val isCheckCode: Boolean,

    val config: ConfigType? = null,
) {

    @Serializable
    public data class ConfigType(

        val deleteNoneActiveUsersAfterDays: Int,

        val systemCodeTlsSec: Int,

        val systemCodeLength: Int,

        val systemCodeOnlyNumbers: Boolean,
    )

    @Serializable
    public enum class Type {
        /**
         * Lowercase wire names map to these constants, so "phone" decodes to PHONE and an unknown
         * string fails decoding.
         */
        @SerialName("email")
        EMAIL,

        @SerialName("phone")
        PHONE,
    }
}
