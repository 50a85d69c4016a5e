/*
 * Checks catalog product calls against the stub server's five products, ids 101 to 105. Filters
 * are FilterProductBuilder lambdas passed to all, and the ids of the returned page are compared in
 * order. Other tests cover paging and sorting, products of pages and blocks, prices, related
 * products, lookup by one or several ids and quick search. Calls are made both as members of
 * CatalogService and as top-level functions from the services package with every argument given by
 * position.
 */
package cloud.quaderio.sdk.catalog

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.catalog.dto.dsl.FilterProductBuilder
import cloud.quaderio.sdk.catalog.dto.response.Price
import cloud.quaderio.sdk.catalog.dto.response.SearchProduct
import cloud.quaderio.sdk.catalog.services.prices
import cloud.quaderio.sdk.catalog.services.product
import cloud.quaderio.sdk.catalog.services.products
import cloud.quaderio.sdk.catalog.services.quickSearch
import cloud.quaderio.sdk.catalog.services.related
import cloud.quaderio.sdk.core.dto.ConditionMarker
import cloud.quaderio.sdk.core.dto.ConditionMarker.*
import cloud.quaderio.sdk.core.dto.SortOrder.ASC
import cloud.quaderio.sdk.core.exception.OneEntryException.NotFoundException
import cloud.quaderio.sdk.localization.attributes.ListRow
import cloud.quaderio.sdk.localization.dto.AttributeValue
import cloud.quaderio.sdk.localization.dto.AttributeValue.Companion.fromInt
import cloud.quaderio.sdk.localization.dto.AttributeValue.Companion.fromListRows
import cloud.quaderio.sdk.localization.dto.AttributeValue.Companion.fromString
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.test.assertFailsWith

class CatalogServiceTest : StubTest() {

    /**
     * Returns the ids of products matching all given filters, sorted by id ascending so expected
     * lists don't depend on the server's order; lang sets the language the filters are checked in.
     */
    private fun ids(vararg filters: FilterProductBuilder.() -> Unit, lang: String = "en_US") =
        call { CatalogService.all(sortKey = "id", sortOrder = ASC, langCode = lang) { filters.forEach { put(it) } } }.items.map { it.id }

    /**
     * Builds one attribute filter; value stays null for EXISTS and NOT_EXISTS, which take none.
     */
    private fun attr(marker: String, condition: ConditionMarker, value: AttributeValue? = null): FilterProductBuilder.() -> Unit =
        { attributeMarker = marker; conditionMarker = condition; conditionValue = value }

    @Test
    fun conditionMarkersTestTheAttributeInTheAskedLanguage() {
        // Only 101 and 102 have a size, per EXISTS; 102 has 44, so greater than 42 keeps 102 and
        // less than 44 keeps 101.
        assertEquals(listOf(102), ids(attr("size", GREATER_THEN, fromInt(42))))
        assertEquals(listOf(101), ids(attr("size", LESS_THEN, fromInt(44))))
        // IN keeps products with any of the listed colors, NIN those with none of them.
        assertEquals(listOf(101, 103, 105), ids(attr("colors", IN, fromListRows(listOf("red", "white")))))
        assertEquals(listOf(102, 103, 104), ids(attr("colors", NIN, fromListRows(listOf("red")))))
        assertEquals(listOf(102), ids(attr("material", EQUALS, fromString("leather"))))
        assertEquals(listOf(101, 103, 104, 105), ids(attr("material", NOT_EQUALS, fromString("leather"))))
        // SAME matches 101, whose colors are red and blue, though the list is given as blue, red;
        // EQUALS with the same list matches nothing.
        assertEquals(listOf(101), ids(attr("colors", SAME, fromListRows(listOf("blue", "red")))))
        assertEquals(emptyList<Int>(), ids(attr("colors", EQUALS, fromListRows(listOf("blue", "red")))))
        assertEquals(listOf(101, 102), ids(attr("size", EXISTS)))
        assertEquals(listOf(103, 104, 105), ids(attr("size", NOT_EXISTS)))
        // EA matches the material leather, so PATTERN ignores case.
        assertEquals(listOf(102), ids(attr("material", PATTERN, fromString("EA"))))
        // In de_DE the value rot matches 101 and 105, so list values are compared in the asked
        // language.
        assertEquals(listOf(101, 105), ids(attr("colors", IN, fromListRows(listOf("rot"))), lang = "de_DE"))
    }

    @Test
    fun statusPagesAndTitleFilterAndSeveralFiltersCombine() {
        // pageUrls alone gives only 105; with isNested, 101, 102 and 103 join it.
        assertEquals(listOf(103, 105), ids({ statusMarker = "sold_out" }))
        assertEquals(listOf(105), ids({ pageUrls = listOf("catalog") }))
        assertEquals(listOf(101, 102, 103, 105), ids({ pageUrls = listOf("catalog"); isNested = true }))
        assertEquals(listOf(102), ids({ title = "stiefel" }, lang = "de_DE"))
        // Conditions inside one filter combine, as do separate filters: nested catalog, sold out
        // and title hat leave only 103.
        assertEquals(listOf(101, 102), ids({ statusMarker = "in_stock"; title = "s" }))
        assertEquals(listOf(103), ids({ pageUrls = listOf("catalog"); isNested = true }, { statusMarker = "sold_out" }, { title = "hat" }))
    }

    @Test
    fun listsArePagedAndSorted() {
        // In the default order 104 comes before 101 at offset 1, and total still counts all five.
        val page = call { CatalogService.all(offset = 1, limit = 2) }
        assertEquals(5, page.total)
        assertEquals(listOf(104, 101), page.items.map { it.id })
        // Ascending by price ends with 101 at 89.9 and 102 at 149.0.
        assertEquals(listOf(105, 103, 104, 101, 102), call { CatalogService.all(sortKey = "price", sortOrder = ASC) }.items.map { it.id })
        // Sorting by size with no order given puts 102, size 44, first, so the order used is
        // descending.
        assertEquals(listOf(102, 101), call { CatalogService.all(sortKey = "size", limit = 2) }.items.map { it.id })
    }

    @Test
    fun productsOfPages() {
        // emptyPage yields only 104, the one product not under catalog even with nesting.
        assertEquals(listOf(104), call { CatalogService.emptyPage() }.items.map { it.id })
        // byPage takes a page id or a URL and accepts filters; an unknown id raises
        // NotFoundException.
        assertEquals(listOf(101, 102), call { CatalogService.byPage(3) }.items.map { it.id })
        assertEquals(listOf(102), call { CatalogService.byPage(3) { put(attr("size", GREATER_THEN, fromInt(42))) } }.items.map { it.id })
        val hats = call { CatalogService.byPage("hats", langCode = "de_DE") { put { title = "hut" } } }
        assertEquals("Sonnenhut", hats.items.single().localizeInfos["de_DE"]?.title)
        assertFailsWith<NotFoundException> { call { CatalogService.byPage(99) } }
    }

    @Test
    fun pricesOfAPage() {
        // Prices come as id and price pairs, 102 before 101; the call with every argument by
        // position returns 102 alone.
        assertEquals(listOf(Price(102, 149.0), Price(101, 89.9)), call { CatalogService.prices("shoes") }.items)
        // No hat is in stock, so the total is 0.
        assertEquals(0, call { CatalogService.prices("hats", statusMarker = "in_stock") }.total)
        assertEquals(listOf(Price(102, 149.0)), call { prices("shoes", 1, 1, null, ASC, null) }.items)
    }

    @Test
    fun relatedProducts() {
        // Related products of 101 don't include 101; status and template markers narrow the list.
        assertEquals(listOf(104, 103, 102), call { CatalogService.related(101) }.items.map { it.id })
        assertEquals(listOf(104), call { CatalogService.related(101, statusMarker = "in_stock", templateMarker = "card") }.items.map { it.id })
        assertEquals(listOf(103), call { related(101, 0, 30, null, "sold_out", "price", ASC, null) }.items.map { it.id })
    }

    @Test
    fun productsByIdAndTheirBlocks() {
        // Asked in de_DE, a product carries only the de_DE locale, its status title and its
        // attribute values in that language.
        val boots = call { CatalogService.product(102, langCode = "de_DE") }
        assertEquals(setOf("de_DE"), boots.localizeInfos.keys)
        assertEquals("Auf Lager", boots.statusLocalizeInfos["de_DE"]?.title)
        assertEquals("44", boots.attributeValues["de_DE"]?.get("size")?.value.toString())
        assertEquals(89.9, call { product(101, "en_US") }.price)
        val colors = call { CatalogService.product(101) }.attributeValues["en_US"]?.get("colors")?.valueAsList()
        assertEquals(listOf(ListRow("Red", "red"), ListRow("Blue", "blue")), colors)
        assertFailsWith<NotFoundException> { call { product(999, "en_US") } }
        // The lookup by several ids skips the unknown 999 and keeps the asked order.
        assertEquals(listOf("Sonnenhut", "Laufschuhe"), call { products(intArrayOf(103, 999, 101), "de_DE") }.map { it.localizeInfos["de_DE"]?.title })
        assertEquals(listOf("bestsellers", "similar"), call { CatalogService.blocks(101) }.map { it.identifier })
    }

    @Test
    fun quickSearchMatchesTitlesOfTheLanguageAndPage() {
        // Quick search for s matches four products, url limits it to the shoes page, and results
        // hold only id and title.
        assertEquals(listOf(101, 102, 103, 105), call { CatalogService.quickSearch("s") }.map { it.id })
        assertEquals(listOf(101, 102), call { CatalogService.quickSearch("s", url = "shoes") }.map { it.id })
        assertEquals(listOf(SearchProduct(103, "Sonnenhut")), call { quickSearch("hut", null, "de_DE") })
    }

    @Test
    fun productsOfBlocks() {
        // A block with no products gives a total of 0, and similarByBlock with an unknown block
        // raises NotFoundException.
        assertEquals(listOf(102, 101), call { CatalogService.byBlock("bestsellers") }.items.map { it.id })
        assertEquals(0, call { CatalogService.byBlock("hero") }.total)
        assertEquals(listOf(102), call { CatalogService.similarByBlock("similar") }.items.map { it.id })
        assertFailsWith<NotFoundException> { call { CatalogService.similarByBlock("nowhere") } }
    }
}
