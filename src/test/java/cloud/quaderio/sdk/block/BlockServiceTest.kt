/*
 * Checks block calls against the stub server through two objects, this package's BlockService and
 * the services package's one under another name: paging with a total, filtering by block type,
 * localization to the asked language, lookup by marker with a 404 for unknown markers, and quick
 * search over titles.
 */
package cloud.quaderio.sdk.block

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.block.dto.BlockType
import cloud.quaderio.sdk.core.exception.OneEntryException
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.test.assertFailsWith
import cloud.quaderio.sdk.block.services.BlockService as ServicesBlockService

class BlockServiceTest : StubTest() {

    @Test
    fun blocksArePagedFilteredByTypeAndLocalized() {
        // Offset 1 with limit 2 of four blocks returns the second and third, each keeping only the
        // asked de_DE locale.
        val page = call { ServicesBlockService.blocks(offset = 1, limit = 2, langCode = "de_DE") }
        assertEquals(4, page.total)
        assertEquals(listOf("bestsellers", "similar"), page.items.map { it.identifier })
        assertEquals(setOf("de_DE"), page.items[0].localizeInfos.keys)
        assertEquals("Bestseller", page.items[0].localizeInfos["de_DE"]?.title)

        val common = call { BlockService.blocks(type = BlockType.COMMON_BLOCK) }
        assertEquals(listOf("hero", "footer"), common.items.map { it.identifier })
    }

    @Test
    fun aBlockIsFoundByMarkerInTheAskedLanguage() {
        val block = call { ServicesBlockService.byMarker("hero", langCode = "de_DE") }
        assertEquals("Willkommen", block.attributeValues["de_DE"]?.get("headline")?.valueAsString())
        assertEquals("Welcome", call { BlockService.byMarker("hero") }.attributeValues["en_US"]?.get("headline")?.valueAsString())

        // An unknown marker raises NotFoundException with status 404.
        val missing = assertFailsWith<OneEntryException.NotFoundException> { call { ServicesBlockService.byMarker("nowhere") } }
        assertEquals(404, missing.statusCode)
    }

    @Test
    fun quickSearchMatchesTitlesOfTheLanguage() {
        // Searching fuß in de_DE finds footer, while seller without a language matches inside the
        // title Bestsellers.
        assertEquals(listOf("footer"), call { ServicesBlockService.quickSearch("fuß", langCode = "de_DE") }.map { it.identifier })
        assertEquals(listOf("Bestsellers"), call { BlockService.quickSearch("seller") }.map { it.name })
    }
}
