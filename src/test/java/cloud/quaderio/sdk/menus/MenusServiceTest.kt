/*
 * Checks that a menu comes as a flat page list in the requested language and that an unknown
 * marker is not found. With hierarchical set, the same menu's pages are nested under their
 * parents.
 */
package cloud.quaderio.sdk.menus

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.core.exception.OneEntryException
import cloud.quaderio.sdk.menus.services.MenusService
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.test.assertFailsWith

class MenusServiceTest : StubTest() {

    @Test
    fun aMenuComesFlatInTheAskedLanguage() {
        val menu = call { MenusService.menu("main", langCode = "de_DE") }
        assertEquals("Hauptmenü", menu.localizeInfos["de_DE"]?.title)
        assertEquals(listOf(1, 2, 3, 4, 5), menu.pages.map { it.id })
        assertEquals("Hallo", menu.pages[0].attributeValues["de_DE"]?.single()?.valueAsString())
        assertFailsWith<OneEntryException.NotFoundException> { call { MenusService.menu("side") } }
    }

    @Test
    fun aHierarchicalMenuNestsPagesUnderTheirParents() {
        val tree = call { MenusService.menu("main", hierarchical = true) }.pages
        // Only two of the five pages stay at the root; shoes and shirts sit under catalog, and
        // t-shirts two levels down.
        assertEquals(listOf("home", "catalog"), tree.map { it.pageUrl })
        assertEquals(listOf("shoes", "shirts"), tree[1].children.map { it.pageUrl })
        assertEquals(listOf("t-shirts"), tree[1].children[1].children.map { it.pageUrl })
    }
}
