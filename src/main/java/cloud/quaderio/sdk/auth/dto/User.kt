package cloud.quaderio.sdk.auth.dto

import cloud.quaderio.sdk.form.dto.Form
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Represents an authenticated or registered user.
 *
 * @property id User identifier.
 * @property identifier Identifier of the user.
 * @property formData User form data.
 * @property formIdentifier Concrete [Form]'s identifier.
 * @property authProviderIdentifier AuthProvider's identifier.
 * @property groups List of groups that user belongs to.
 * @property state Generic data attached to the user profile.
 */
@Serializable
data class User(
    val id: Int,
    val identifier: String,
    val formData: Map<String, List<Form.Data>> = mapOf(),
    val formIdentifier: String,
    val authProviderIdentifier: String,
    val groups: List<String> = listOf(),
    val state: JsonElement
) {
    /**
     * An empty companion lets extension functions be declared on User.Companion.
     */
    companion object {}

    /**
     * Serializes state with the default Json configuration.
     */
    fun encodeState() = Json.encodeToString(state)

    /**
     * Decodes state into T with the given Json. The default Json rejects unknown keys and throws
     * SerializationException when the shape does not match T.
     */
    inline fun <reified T> state(json: Json = Json): T =
            json.decodeFromJsonElement<T>(state)
}
