package cloud.quaderio.sdk.auth.dsl

import cloud.quaderio.sdk.auth.dto.AuthData
import cloud.quaderio.sdk.auth.dto.UpdateFromUserDto
import cloud.quaderio.sdk.auth.dto.UserNotificationData
import cloud.quaderio.sdk.form.dsl.FormDataLocalizationBuilder
import cloud.quaderio.sdk.form.dto.Form
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.serializer

/**
 * The serializer is used only by the state overloads; pass a configured Json when state types need
 * a custom serializers module.
 */
class UpdateUserBuilder internal constructor(
    private val formIdentifier: String,
    private val langCode: String,
    val serializer: Json = Json.Default
) {

    /**
     *
     * **Id** - Authorization type
     *
     * **value** - It is dataset to login into the site
     *
     * Available values:
     * - loginPassword - A user is authenticated with his email, phone or login and password
     * - OTP - One-time password is sent to the user's email or phone
     * - token - External authentication token is used
     * - nopassAndOTP - A user is authenticated with their email, phone, or login, or simply confirms their operation with a one-time password received via the specified notification channels
     * - nopass - Authentication using login, email, or phone without a password, password can be reset.
     * - social - By using third-party authorization service
     */
    val authData: AuthDataBuilder = AuthDataBuilder()

    /**
     * **FormData** - User information specified in the form fields
     *
     * User Form contains the `following` data`:
     * - position - User Form Field Block (id)
     * - value - User Form Field value
     * - marker - Form Field Marker
     * - type - Form Field Type
     * - localizeInfos - Translated information related to the form field
     */
    val formData: FormDataLocalizationBuilder = FormDataLocalizationBuilder()

    /**
     * Notifications type
     */
    var notificationData: UserNotificationData? = null

    /**
     * Custom State data
     */
    var state: JsonElement = buildJsonObject { }

    /**
     * Adds to the auth data collected by earlier calls in the same builder.
     */
    fun authData(data: List<AuthData>) = authData.putAll(data)
    fun authData(perform: AuthDataBuilder.() -> Unit) = authData.perform()

    /**
     * putAll overwrites entries whose keys are already present and keeps the others.
     */
    fun formData(data: Map<String, List<Form.Data>>) = formData.localizations.putAll(data)
    fun formData(perform: FormDataLocalizationBuilder.() -> Unit) = formData.perform()

    /**
     * **UserNotificationData** - Notifications type request
     */
    fun notificationData(notificationData: UserNotificationData) {
        this.notificationData = notificationData
    }
    /**
     * **UserNotificationData** - Notifications type request
     */
    fun notificationData(email: String, phonePush: List<String> = emptyList(), phoneSMS: String) {
        // Convenience overload; phonePush defaults to an empty list, while email and phoneSMS must
        // be given.
        notificationData(UserNotificationData(email, phonePush, phoneSMS))
    }

    /**
     * Custom State data
     */
    fun state(state: JsonElement) { this.state = state }

    /**
     * Custom State data
     */
    fun state(json: String) { this.state = serializer.parseToJsonElement(json) }

    /**
     * Custom State data
     */
    inline fun <reified T> state(state: T) {
        // The serializer is looked up from the builder's serializers module, so contextual types
        // registered there resolve; a type with no serializer fails here.
        val element = serializer.encodeToJsonElement(serializer.serializersModule.serializer<T>(), state)
        this.state = element
    }

    /**
     * State defaults to an empty JSON object, so it is always sent even when no state call was
     * made.
     */
    fun build() = UpdateFromUserDto(
        formIdentifier = formIdentifier,
        langCode = langCode,
        formData = formData.localizations,
        authData = authData.authData,
        notificationData = notificationData,
        state = state,
    )
}
