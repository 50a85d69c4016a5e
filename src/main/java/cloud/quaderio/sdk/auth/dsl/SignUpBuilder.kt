package cloud.quaderio.sdk.auth.dsl

import cloud.quaderio.sdk.auth.dto.AuthData
import cloud.quaderio.sdk.auth.dto.CreateUserDto
import cloud.quaderio.sdk.auth.dto.UserNotificationData
import cloud.quaderio.sdk.form.dsl.FormDataLocalizationBuilder
import cloud.quaderio.sdk.form.type.FormDataBuildable

/**
 * Signup Builder
 */
class SignUpBuilder internal constructor(private val formIdentifier: String, private val langCode: String) : FormDataBuildable {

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
     *        */
    val authData = AuthDataBuilder()

    /**
     * **FormData** - User information specified in the form fields
     *
     * User Form contains the
     * following data`:`
     * - position - User Form Field Block (id)
     * - value - User Form Field value
     * - marker - Form Field Marker
     * - type - Form Field Type
     * - localizeInfos - Translated information related to the form field
     */
    override val formData = FormDataLocalizationBuilder()

    /**
     * Notifications type
     */
    var notificationData: UserNotificationData? = null

    /**
     * Calls accumulate into the same AuthDataBuilder, so several blocks add to one set of auth
     * data.
     */
    fun authData(perform: AuthDataBuilder.() -> Unit) = authData.perform()

    /**
     * Adds to whatever earlier authData calls already put in the builder.
     */
    fun authData(data: List<AuthData>) = authData.putAll(data)

    /**
     * **UserNotificationData** - Notifications type request
     */
    fun notificationData(notificationData: UserNotificationData) {
        // Replaces any earlier notification data; only the last call reaches build().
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
     * Reads the builders' current contents at call time, so changes made after build() do not
     * affect the returned dto.
     */
    fun build() = CreateUserDto(
        formIdentifier = formIdentifier,
        langCode = langCode,
        formData = formData.localizations,
        authData = authData.authData,
        notificationData = notificationData,
    )
}
