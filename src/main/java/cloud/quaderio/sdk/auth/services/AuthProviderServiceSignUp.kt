/*
 * Signs up a user: runs the caller's perform block on a SignUpBuilder seeded with form identifier
 * and language code. It then posts the built body to the marker's sign-up endpoint and decodes the
 * reply as CreatedUser.
 */
package cloud.quaderio.sdk.auth.services

import cloud.quaderio.sdk.auth.dsl.SignUpBuilder
import cloud.quaderio.sdk.auth.dto.CreatedUser

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

internal suspend fun AuthProviderService.signUpQuery(
    formIdentifier: String,
    langCode: String,
    perform: SignUpBuilder.() -> Unit,
    marker: String,
): CreatedUser {
    val builder = SignUpBuilder(formIdentifier, langCode)
    builder.perform()
    return client.post("users-auth-providers/marker/$marker/users/sign-up") {
        setBody(builder.build())
    }.body()
}
