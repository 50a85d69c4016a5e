/*
 * Mutable marker and value pair, encodable and decodable by kotlinx.serialization.
 */
package cloud.quaderio.sdk.auth.dto

import kotlinx.serialization.Serializable

@Serializable
data class AuthData(
    var marker: String,
    var value: String
)
