package cloud.quaderio.sdk.auth.dto

import cloud.quaderio.sdk.form.dto.Form
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

@Serializable
data class User(
    val id: Int,
    val identifier: String,
    val formData: Map<String, List<Form.Data>> = emptyMap(),
    val formIdentifier: String,
    val authProviderIdentifier: String,
    val groups: List<String> = emptyList(),
    val state: JsonElement
) {
    /**
     * Decodes the raw state into any serializable type; throws a SerializationException when the
     * JSON shape does not match T. Pass a custom Json to relax parsing.
     */
    inline fun <reified T> state(json: Json = Json.Default): T {
        return json.decodeFromJsonElement<T>(state)
    }

    /**
     * Serializes with the default Json, ignoring any custom configuration used for decoding.
     */
    fun encodeState(): String {
        return Json.encodeToString(state)
    }
}
