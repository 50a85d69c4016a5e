/*
 * Checks the package-level TemplatesService and the one in the services package against the stub's
 * templates. It covers listing by type, all templates grouped by type, lookup by id or marker, and
 * preview templates with their proportions. Expected lists are compared in order.
 */
package cloud.quaderio.sdk.templates

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.templates.dto.TemplateType.FOR_CATALOG_PAGES
import cloud.quaderio.sdk.templates.dto.TemplateType.FOR_PRODUCT_PAGE
import cloud.quaderio.sdk.templates.dto.TemplateType.FOR_USUAL_PAGE
import org.junit.Assert.assertEquals
import org.junit.Test
import cloud.quaderio.sdk.templates.services.TemplatesService as ServicesTemplatesService

class TemplatesServiceTest : StubTest() {

    @Test
    fun templatesOfATypeAreAskedByItsSerialName() {
        assertEquals(listOf("usual", "landing"), call { TemplatesService.templates(FOR_USUAL_PAGE) }.map { it.identifier })
        assertEquals(listOf("catalog"), call { ServicesTemplatesService.templates(FOR_CATALOG_PAGES) }.map { it.identifier })
    }

    @Test
    fun allTemplatesAreGroupedByType() {
        // The argument is a language: the answer maps each TemplateType to its templates, whose
        // attributeValues are keyed by that language.
        val all = call { ServicesTemplatesService.templates("de_DE") }
        assertEquals(setOf(FOR_USUAL_PAGE, FOR_CATALOG_PAGES, FOR_PRODUCT_PAGE), all.keys)
        assertEquals("weiß", all[FOR_USUAL_PAGE]!![0].attributeValues["de_DE"]?.get("background")?.valueAsString())
        // Without a language, the grouping still holds, and the product page type holds only
        // product.
        assertEquals(listOf("product"), call { TemplatesService.templates() }[FOR_PRODUCT_PAGE]?.map { it.identifier })
    }

    @Test
    fun aTemplateIsFoundByIdOrMarker() {
        assertEquals("landing", call { TemplatesService.template(2) }.identifier)
        assertEquals("Catalog", call { ServicesTemplatesService.template(3) }.title)
        assertEquals(4, call { TemplatesService.template("product") }.id)
        assertEquals("forUsualPage", call { ServicesTemplatesService.template("usual") }.generalTypeName)
    }

    @Test
    fun previewsAreListedAndFoundByIdOrMarker() {
        assertEquals(listOf("card", "thumbnail"), call { TemplatesService.previewsTemplates() }.map { it.identifier })
        assertEquals(listOf(1, 2), call { ServicesTemplatesService.previewsTemplates() }.map { it.id })
        // Preview 2 is thumbnail, the second one listed above, and its square side is 64.
        assertEquals(64, call { TemplatesService.previewsTemplate(2) }.proportion.square.side)
        assertEquals("thumb-v", call { ServicesTemplatesService.previewsTemplate(2) }.proportion.vertical.marker)
        val card = call { ServicesTemplatesService.previewsTemplate("card", "de_DE") }
        assertEquals("Neu", card.attributeValues["de_DE"]?.get("caption")?.valueAsString())
        // A delta of 0.0 makes the width comparison exact.
        assertEquals(300.0, call { TemplatesService.previewsTemplate("card") }.proportion.horizontal.width, 0.0)
    }
}
