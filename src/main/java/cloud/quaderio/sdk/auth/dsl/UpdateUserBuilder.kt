/*
 * Collects the parts of a user-update request and packs them into an UpdateFromUserDto in build().
 * Each part has overloads that either take a ready value or run a configuration lambda on a nested
 * builder. Auth data and form localizations build up across calls. Each call to notificationData
 * or state replaces the earlier value. The form identifier and language code are fixed at
 * construction.
 */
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

@Suppress("MemberVisibilityCanBePrivate")
public class UpdateUserBuilder(
    private val formIdentifier: String,
    private val langCode: String,
    public val serializer: Json = Json
) {

    public val authData: AuthDataBuilder = AuthDataBuilder()

    public fun authData(data: List<AuthData>) {
        authData.putAll(data)
    }
    public fun authData(perform: AuthDataBuilder.() -> Unit): Unit = perform(authData)

    public val formData: FormDataLocalizationBuilder = FormDataLocalizationBuilder()

    /**
     * putAll replaces the list under a language key that is already present instead of merging the
     * two lists.
     */
    public fun formData(data: Map<String, List<Form.Data>>): Unit = formData.localizations.putAll(data)
    public fun formData(perform: FormDataLocalizationBuilder.() -> Unit): Unit = perform(formData)

    public var notificationData: UserNotificationData? = null

    public fun notificationData(notificationData: UserNotificationData) {
        this.notificationData = notificationData
    }

    public fun notificationData(
        email: String,
        phonePush: List<String> = emptyList(),
        phoneSMS: String
    ) {
        notificationData(UserNotificationData(email, phonePush, phoneSMS))
    }


    /**
     * Defaults to an empty JSON object, so build() always passes a state even if none was set.
     */
    public var state: JsonElement = buildJsonObject { }

    public fun state(state: JsonElement) {
        this.state = state
    }

    public fun state(json: String) {
        this.state = serializer.parseToJsonElement(json)
    }

    /**
     * Looks up the serializer for the reified type in the serializer's module, so contextual
     * serializers registered there are used too.
     */
    public inline fun <reified T> state(state: T) {
        this.state =
            serializer.encodeToJsonElement(serializer.serializersModule.serializer<T>(), state)
    }

    /**
     * Empty auth data or form localizations become null, so parts that were never filled stay
     * unset rather than being sent as empty collections.
     */
    public fun build(): UpdateFromUserDto {
        return UpdateFromUserDto(
            formIdentifier,
            langCode,
            formData.localizations.ifEmpty { null },
            authData.authData.ifEmpty { null },
            notificationData = notificationData,
            state = state
        )
    }
}
