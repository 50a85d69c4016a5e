/*
 * Exercises the email auth provider and the user service against the stub server, whose Users
 * object exposes the outbox of sent codes, the stored users and their sessions. The helpers sign a
 * user up, send a registration code and activate with the code read back from the outbox; the
 * tests then sign in, refresh, switch users, update the profile and FCM tokens, change the
 * password and log out. Each test ends with logout so the tokens held in AccessService don't leak
 * into the next test.
 */
package cloud.quaderio.sdk.auth

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.auth.services.AccessService
import cloud.quaderio.sdk.auth.services.AuthProviderService
import cloud.quaderio.sdk.auth.services.UserService
import cloud.quaderio.sdk.core.exception.OneEntryException
import cloud.quaderio.sdk.form.dto.Form
import cloud.quaderio.sdk.localization.dto.AttributeType
import cloud.quaderio.stub.server.Users
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import kotlin.test.assertFailsWith

class AuthTest : StubTest() {

    @Serializable
    data class Prefs(val theme: String)

    /**
     * Reads the newest code sent to this login; last throws if none was sent, so call it only
     * after generateCode.
     */
    private fun code(login: String) = Users.outbox.last { it.user == login }.code

    /**
     * Registers through the email provider with form reg: an en_US name of Ann, login with
     * password secret, and notification data built from the login and the SMS number +100.
     */
    private fun signUp(login: String) = call {
        AuthProviderService.signUp("email", "reg") {
            formData { locale("en_US") { put(Form.Data("name", AttributeType.STRING, JsonPrimitive("Ann"))) } }
            authData { put("login", login); put("password", "secret") }
            notificationData(login, phoneSMS = "+100")
        }
    }

    private fun signIn(login: String, password: String = "secret") = call {
        AuthProviderService.auth("email") { put("login", login); put("password", password) }
    }

    /**
     * Leaves the user active but not signed in, so a test must still call signIn.
     */
    private fun activeUser(login: String) {
        signUp(login)
        call { AuthProviderService.generateCode("email", login, "reg") }
        call { AuthProviderService.activate("email", login, code(login)) }
    }

    // Signed out after each test, as an app does before another user signs in.
    @After
    fun signOut() = call { AuthProviderService.logout() }

    @Test
    fun providersAreListedAndFoundByMarker() {
        val all = call { AuthProviderService.usersAuthProviders(langCode = "de_DE") }
        assertEquals(listOf("email", "phone"), all.map { it.identifier })
        assertEquals("Mit E-Mail anmelden", all[0].localizeInfos?.get("de_DE")?.title)
        assertEquals(listOf("phone"), call { AuthProviderService.usersAuthProviders(offset = 1) }.map { it.identifier })
        val email = call { AuthProviderService.userAuthProvider("email", "de_DE") }
        assertEquals(setOf("de_DE"), email.localizeInfos?.keys)
        assertEquals(6, email.config?.systemCodeLength)
        assertFailsWith<OneEntryException.NotFoundException> { call { AuthProviderService.userAuthProvider("nowhere") } }
    }

    @Test
    fun aUserSignsUpAndIsActivatedWithACheckedCode() {
        val created = signUp("ann@x.org")
        assertEquals("ann@x.org", created.identifier)
        assertFalse(created.isActive)
        assertEquals("+100", created.notificationData?.phoneSMS)
        // Before activation sign-in is refused with 403 as a RegularException, not as an
        // UnauthorizedException.
        assertEquals(403, assertFailsWith<OneEntryException.RegularException> { signIn("ann@x.org") }.statusCode)

        call { AuthProviderService.generateCode("email", "ann@x.org", "reg") }
        val code = code("ann@x.org")
        assertEquals(6, code.length)
        // A code with an extra prefix fails with 400, and the right code under another event also
        // fails, so a code is bound to its event.
        val wrong = assertFailsWith<OneEntryException.RegularException> { call { AuthProviderService.checkCode("email", "reg", "x$code") } }
        assertEquals(400, wrong.statusCode)
        assertFailsWith<OneEntryException> { call { AuthProviderService.checkCode("email", "other", code) } }
        call { AuthProviderService.checkCode("email", "reg", code) }
        // checkCode doesn't use the code up, since activate still accepts it; after a successful
        // activation the same code is rejected.
        assertFailsWith<OneEntryException> { call { AuthProviderService.activate("email", "ann@x.org", "x$code") } }
        call { AuthProviderService.activate("email", "ann@x.org", code) }
        assertTrue(Users.find("ann@x.org")!!.isActive)
        assertFailsWith<OneEntryException> { call { AuthProviderService.activate("email", "ann@x.org", code) } }
    }

    @Test
    fun signInStoresTokensAndRefreshes() {
        activeUser("bob@x.org")
        // A wrong password gives 401 as UnauthorizedException, unlike the 403 an inactive user
        // gets.
        assertEquals(401, assertFailsWith<OneEntryException.UnauthorizedException> { signIn("bob@x.org", "wrong") }.statusCode)
        val tokens = signIn("bob@x.org")
        assertEquals(tokens.accessToken, AccessService.accessToken)
        assertEquals("email", AccessService.marker)
        assertTrue(UserService.isAuthenticated())

        // Refresh stores the new refresh token, and the old one then fails as unauthorized.
        val renewed = call { AuthProviderService.refresh("email", tokens.refreshToken) }
        assertEquals(renewed.refreshToken, AccessService.refreshToken)
        assertFailsWith<OneEntryException.UnauthorizedException> { call { AuthProviderService.refresh("email", tokens.refreshToken) } }

        // With the access token expired on the server, me still succeeds and leaves a new access
        // token in AccessService that matches the user's single session.
        Users.expireAccess("bob@x.org")
        assertEquals("bob@x.org", call { UserService.me() }.identifier)
        assertNotEquals(renewed.accessToken, AccessService.accessToken)
        assertEquals(AccessService.accessToken, Users.sessions.single { it.user.identifier == "bob@x.org" }.access)
    }

    @Test
    fun everyServiceAnswersAsTheUserSignedInNow() {
        activeUser("eve@x.org")
        activeUser("fay@x.org")
        signIn("eve@x.org")
        assertEquals("eve@x.org", call { UserService.me() }.identifier)
        // Signing in a second user replaces the first user's tokens, so me answers for whoever
        // signed in last, and after logout me is unauthorized.
        signIn("fay@x.org")
        assertEquals("fay@x.org", call { UserService.me() }.identifier)
        call { AuthProviderService.logout() }
        assertFailsWith<OneEntryException.UnauthorizedException> { call { UserService.me() } }
    }

    @Test
    fun theSignedInUserIsReadAndUpdated() {
        activeUser("cy@x.org")
        signIn("cy@x.org")
        assertEquals("Ann", call { UserService.me() }.formData["en_US"]?.single()?.value?.let { (it as JsonPrimitive).content })
        // One update sets form data, notification data and state together; state given as a JSON
        // string is read back by me as Prefs.
        call {
            UserService.update("reg") {
                formData { locale("de_DE") { put(Form.Data("name", AttributeType.STRING, JsonPrimitive("Anna"))) } }
                notificationData("cy@y.org", phoneSMS = "+200")
                state("""{"theme":"light"}""")
            }
        }
        val me = call { UserService.me("de_DE") }
        // Read in de_DE after the update, the form data holds only the de_DE locale.
        assertEquals(setOf("de_DE"), me.formData.keys)
        assertEquals(Prefs("light"), me.state<Prefs>())
        assertTrue("cy@y.org" in Users.find("cy@x.org")!!.notificationData.toString())
        // State can also be given as a serializable object or a built JsonObject, and each later
        // update replaces the earlier value.
        call { UserService.update("reg") { state(Prefs("dark")) } }
        assertEquals(Prefs("dark"), call { UserService.me() }.state<Prefs>())
        call { UserService.update("reg") { state(buildJsonObject { put("theme", "blue") }) } }
        assertEquals(Prefs("blue"), call { UserService.me() }.state<Prefs>())

        // Posting an FCM token adds it to the user's set, and deleting the same token empties the
        // set again.
        call { UserService.updateFCM("fcm-1") }
        assertEquals(setOf("fcm-1"), Users.find("cy@x.org")!!.fcmTokens)
        call { UserService.deleteFCM("fcm-1") }
        assertTrue(Users.find("cy@x.org")!!.fcmTokens.isEmpty())
    }

    @Test
    fun passwordIsChangedWithACodeAndLogoutEndsTheSession() {
        activeUser("dee@x.org")
        call { AuthProviderService.generateCode("email", "dee@x.org", "restore") }
        // A confirmation different from the password is rejected, and the same restore code then
        // still works.
        assertFailsWith<OneEntryException> {
            call { AuthProviderService.changePassword("email", "dee@x.org", code("dee@x.org"), "new-pass", "other") }
        }
        call { AuthProviderService.changePassword("email", "dee@x.org", code("dee@x.org"), "new-pass", "new-pass") }
        // After the change the old password no longer signs in.
        assertFailsWith<OneEntryException.UnauthorizedException> { signIn("dee@x.org") }
        val tokens = signIn("dee@x.org", "new-pass")

        // Logout removes the session on the server and clears the local tokens, so me fails as
        // unauthorized.
        call { AuthProviderService.logout() }
        assertTrue(Users.sessions.none { it.refresh == tokens.refreshToken })
        assertFalse(UserService.isAuthenticated())
        assertNull(AccessService.refreshToken)
        assertFailsWith<OneEntryException.UnauthorizedException> { call { UserService.me() } }

        signIn("dee@x.org", "new-pass")
        // With both local tokens set to values the server doesn't know, logout still completes
        // without throwing and clears the access token.
        AccessService.accessToken = "gone"
        AccessService.refreshToken = "gone"
        call { AuthProviderService.logout() }
        assertNull(AccessService.accessToken)
        assertFalse(UserService.isAuthenticated())
    }
}
