/*
 * Checks how the SDK authenticates against the stub server. A block lookup that first succeeds
 * fails with a 401 after the app is initialised again with a bad token. Initialising with the
 * stub's client certificate and its password, with no token, still lets the block list be read.
 */
package cloud.quaderio.sdk.core

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.block.BlockService
import cloud.quaderio.sdk.core.app.OneEntryApp
import cloud.quaderio.sdk.core.exception.OneEntryException
import cloud.quaderio.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import kotlin.test.assertFailsWith

class StartTest : StubTest() {

    @Test
    fun aWrongTokenIsRefused() {
        assertEquals("hero", call { BlockService.byMarker("hero") }.identifier)
        // Initialising again replaces the credentials used by later calls, so the same lookup as
        // above now fails.
        OneEntryApp.initialize(StubServer.HOST, "wrong-token") { androidContext = RuntimeEnvironment.getApplication() }
        val error = assertFailsWith<OneEntryException.UnauthorizedException> { call { BlockService.byMarker("hero") } }
        assertEquals(401, error.statusCode)
    }

    @Test
    fun aTrustedClientCertificateIsServedWithoutToken() {
        OneEntryApp.initialize(StubServer.HOST, StubServer.CLIENT_CERTIFICATE, StubServer.CLIENT_CERTIFICATE_PASSWORD) {
            androidContext = RuntimeEnvironment.getApplication()
        }
        assertEquals(4, call { BlockService.blocks() }.total)
    }
}
