package cloud.quaderio.sdk.auth.dsl

import cloud.quaderio.sdk.auth.dto.AuthData
import cloud.quaderio.sdk.auth.dto.CreateUserDto
import cloud.quaderio.sdk.auth.dto.UserNotificationData
import cloud.quaderio.sdk.form.dsl.FormDataLocalizationBuilder
import cloud.quaderio.sdk.form.type.FormDataBuildable

@Suppress("MemberVisibilityCanBePrivate")
public class SignUpBuilder(
    private val formIdentifier: String,
    private val langCode: String
) : FormDataBuildable {

    public val authData: AuthDataBuilder = AuthDataBuilder()

    /**
     * Runs against the same builder each time, so repeated calls append rather than replace.
     */
    public fun authData(perform: AuthDataBuilder.() -> Unit): Unit = perform(authData)

    public fun authData(data: List<AuthData>) {
        authData.putAll(data)
    }

    override val formData: FormDataLocalizationBuilder = FormDataLocalizationBuilder()

    public var notificationData: UserNotificationData? = null

    public fun notificationData(notificationData: UserNotificationData) {
        this.notificationData = notificationData
    }

    /**
     * phonePush may be omitted, while email and phoneSMS must be given.
     */
    public fun notificationData(
        email: String,
        phonePush: List<String> = emptyList(),
        phoneSMS: String
    ) {
        notificationData(UserNotificationData(email, phonePush, phoneSMS))
    }

    /**
     * Empty form and auth data are passed as they stand, not turned into null. notificationData
     * stays null unless one of its setters ran.
     */
    public fun build(): CreateUserDto {
        return CreateUserDto(
            formIdentifier = formIdentifier,
            langCode = langCode,
            formData = formData.localizations,
            authData = authData.authData,
            notificationData = notificationData
        )
    }
}
