/*
 * Runs the README's usage example end to end: starts the stub server, initializes the library for
 * localhost with the Robolectric application as Android context, then fetches a page of German
 * blocks and the hero block and prints and checks what it read.
 */
package cloud.quaderio.sdk

import cloud.quaderio.sdk.block.services.BlockService
import cloud.quaderio.sdk.core.app.OneEntryApp
import cloud.quaderio.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The example of the README, run against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ReadmeExampleTest {

    @Test
    fun example() = runBlocking {
        StubServer.start()
        val applicationContext = RuntimeEnvironment.getApplication()

        OneEntryApp.initialize("localhost", "stub-app-token") {
            androidContext = applicationContext
        }
        val blocks = BlockService.blocks(limit = 2, langCode = "de_DE")
        val hero = BlockService.byMarker("hero")
        println("${blocks.total} blocks, first: ${blocks.items.map { it.localizeInfos["de_DE"]?.title }}")
        println("hero says: ${hero.attributeValues["en_US"]?.get("headline")?.valueAsString()}")

        // With limit 2 in de_DE the page holds the first two German titles, while the hero
        // headline is read under en_US because byMarker was called without a language.
        assertEquals(listOf("Titelbanner", "Bestseller"), blocks.items.map { it.localizeInfos["de_DE"]?.title })
        assertEquals("Welcome", hero.attributeValues["en_US"]?.get("headline")?.valueAsString())
    }
}
