package cloud.quaderio.sdk

import cloud.quaderio.sdk.core.app.OneEntryApp
import cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration
import cloud.quaderio.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the server stand-in once per JVM, then the library as an app does, before each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StubTest {

    protected open fun OneEntryAppConfiguration.configure() {}

    @Before
    fun startLibrary() {
        StubServer.start()
        // Initialized again before each test, so a test that swaps the token or certificate does
        // not leak into the next one.
        OneEntryApp.initialize(StubServer.HOST, StubServer.APP_TOKEN) {
            androidContext = RuntimeEnvironment.getApplication()
            // Runs after androidContext is set, so an override can still replace it.
            configure()
        }
    }

    /**
     * Blocks the test thread until the call ends. Exceptions propagate, so assertFailsWith sees
     * them.
     */
    protected fun <T> call(block: suspend () -> T): T = runBlocking { block() }
}
