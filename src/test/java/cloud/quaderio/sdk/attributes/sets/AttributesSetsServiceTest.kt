/*
 * Checks attribute set calls against the stub server through two objects, this package's
 * AttributesSetsService and the services package's one imported under another name. Covers paging,
 * sorting and filtering of sets by type, decoding of each attribute into the subclass matching its
 * type, and lookup of one attribute of a set with a not-found error.
 */
package cloud.quaderio.sdk.attributes.sets

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.attributes.sets.dto.Attribute
import cloud.quaderio.sdk.core.exception.OneEntryException
import cloud.quaderio.sdk.localization.dto.AttributeType
import kotlinx.datetime.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.test.assertFailsWith
import kotlin.time.Instant
import cloud.quaderio.sdk.attributes.sets.services.AttributesSetsService as ServicesAttributesSetsService

class AttributesSetsServiceTest : StubTest() {

    @Test
    fun setsArePagedAndFilteredByType() {
        // Offset 1 with limit 1 returns only the second of the three sets, while total still
        // counts all three.
        val page = call { AttributesSetsService.sets(offset = 1, limit = 1) }
        assertEquals(3, page.total)
        assertEquals(listOf("page"), page.items.map { it.identifier })
        assertEquals(listOf("article", "page", "product"), call { AttributesSetsService.sets(sortBy = "title") }.items.map { it.identifier })

        // typeId 1 keeps just the sets of type forUsualPage, here page before article, and their
        // schema keeps localized titles per language.
        val usual = call { ServicesAttributesSetsService.sets(typeId = 1) }
        assertEquals(listOf("page", "article"), usual.items.map { it.identifier })
        assertEquals("forUsualPage", usual.items[0].type.type)
        assertEquals("Untertitel", usual.items[0].schema["subtitle"]?.localizeInfos?.get("de_DE")?.title)
    }

    @Test
    fun attributesAreDecodedToTheKindOfTheirType() {
        val attributes = call { ServicesAttributesSetsService.attributes("product", "de_DE") }
        // Each attribute of product comes back as the subclass for its type, in the server's
        // order: general, list, entity, time interval.
        assertEquals(
            listOf(Attribute.General::class, Attribute.List::class, Attribute.Entity::class, Attribute.TimeInterval::class),
            attributes.map { it::class },
        )
        assertEquals("Größe", attributes[1].localizeInfos.title)
        assertEquals(listOf("Klein", "Groß"), (attributes[1] as Attribute.List).listTitles.map { it.title })
        assertEquals(2, (attributes[2] as Attribute.Entity).listTitles[1].parentId)
        // The time interval has one value with one entry; its dates decode to instants and its
        // times to LocalTime rows, where the second time of the first row is 17:30.
        val interval = (attributes[3] as Attribute.TimeInterval).value.single().values.single()
        assertEquals(Instant.parse("2026-01-05T00:00:00Z"), interval.dates.single())
        assertEquals(LocalTime(17, 30), interval.times[0][1])

        val text = call { AttributesSetsService.attributes("page") }.single()
        assertEquals(AttributeType.TEXT, (text as Attribute.General).type)
    }

    @Test
    fun oneAttributeOfASet() {
        val size = call { AttributesSetsService.attribute("product", "size") } as Attribute.List
        assertEquals("Large", size.listTitles[1].title)
        assertEquals("Kategorie", call { ServicesAttributesSetsService.attribute("product", "category", "de_DE") }.localizeInfos.title)
        // Asking a set for an attribute it doesn't have raises NotFoundException.
        assertFailsWith<OneEntryException.NotFoundException> { call { AttributesSetsService.attribute("page", "size") } }
    }
}
