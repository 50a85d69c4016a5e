package cloud.quaderio.sdk

import cloud.quaderio.sdk.auth.services.AuthProviderService
import cloud.quaderio.stub.server.Users
import org.junit.After

/**
 * A test whose calls go through the protected client of a signed-in user.
 */
abstract class SignedInTest : StubTest() {

    /**
     * Signs a new user up, activates them with the code from the outbox and signs them in.
     */
    protected fun signIn(login: String) = call {
        // The order matters: a code must be generated before activation, and an inactive user is
        // refused at auth with 403.
        AuthProviderService.signUp("email", "reg") { authData { put("login", login); put("password", "secret") } }
        AuthProviderService.generateCode("email", login, "reg")
        // Takes the newest code for this login, because the outbox holds codes of every user and
        // call.
        AuthProviderService.activate("email", login, Users.outbox.last { it.user == login }.code)
        AuthProviderService.auth("email") { put("login", login); put("password", "secret") }
    }

    /**
     * Logs out after each test, so the next test starts with no stored tokens.
     */
    @After
    fun signOut() = call { AuthProviderService.logout() }
}
