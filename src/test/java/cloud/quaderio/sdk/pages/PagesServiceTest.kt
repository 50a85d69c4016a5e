/*
 * Tests page reads against the stub server: the root and all pages, lookup by url or id, a page's
 * children, blocks and config, and quick search. Pages read with a langCode carry only that
 * language's info. A url that doesn't exist gives a NotFoundException with status 404.
 */
package cloud.quaderio.sdk.pages

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.core.exception.OneEntryException
import cloud.quaderio.sdk.pages.dto.ConfigPage
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.test.assertFailsWith

class PagesServiceTest : StubTest() {

    @Test
    fun rootAndAllPagesInTheAskedLanguage() {
        assertEquals(listOf("home", "catalog", "about"), call { PagesService.root() }.map { it.pageUrl })
        val all = call { PagesService.pages("de_DE") }
        // All seven pages come back in one flat list, while root above gives only the three
        // top-level pages.
        assertEquals(7, all.size)
        assertEquals(setOf("de_DE"), all[0].localizeInfos.keys)
        assertEquals("Hallo", all[0].attributeValues["de_DE"]?.get("intro")?.valueAsString())
    }

    @Test
    fun aPageIsFoundByUrlOrById() {
        val catalog = call { PagesService.page("catalog", "de_DE") }
        assertEquals("Katalog", catalog.localizeInfos["de_DE"]?.title)
        assertEquals(1, catalog.moduleFormConfigs.size)
        assertEquals("t-shirts", call { PagesService.page(5) }.pageUrl)
        assertEquals(404, assertFailsWith<OneEntryException.NotFoundException> { call { PagesService.page("nowhere") } }.statusCode)
    }

    @Test
    fun childrenBlocksAndConfigOfAPage() {
        assertEquals(listOf("shoes", "shirts", "hats"), call { PagesService.children("catalog") }.map { it.pageUrl })
        assertEquals(listOf("Titelbanner", "Fußzeile"), call { PagesService.blocks("home", "de_DE") }.map { it.localizeInfos["de_DE"]?.title })
        assertEquals(ConfigPage(rowsPerPage = 4, productsPerRow = 3), call { PagesService.config("catalog") })
    }

    @Test
    fun quickSearchLooksOnlyUnderTheGivenUrl() {
        // Without a url both Shirts and T-shirts match; under catalog only the page with id 4 is
        // found, and the German search matches on the German title.
        assertEquals(listOf("Shirts", "T-shirts"), call { PagesService.search("shirt") }.map { it.title })
        assertEquals(listOf(4), call { PagesService.search("shirt", url = "catalog") }.map { it.id })
        assertEquals(listOf("Hemden"), call { PagesService.search("hemd", langCode = "de_DE") }.map { it.title })
    }
}
