/*
 * Checks, against the stub's statuses, that the package-level ProductStatusesService and the one
 * in the services package answer alike. Both list the statuses, find one by id or marker
 * (optionally in one language) and tell whether a marker names a status. The expected values agree
 * across calls: in_stock is id 1 and sold_out is id 2.
 */
package cloud.quaderio.sdk.product.statuses

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.core.exception.OneEntryException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.test.assertFailsWith
import cloud.quaderio.sdk.product.statuses.services.ProductStatusesService as ServicesProductStatusesService

class ProductStatusesServiceTest : StubTest() {

    @Test
    fun statusesAreListedAndFoundByIdOrMarker() {
        assertEquals(listOf("in_stock", "sold_out"), call { ProductStatusesService.all() }.map { it.identifier })
        assertEquals(listOf(1, 2), call { ServicesProductStatusesService.all() }.map { it.id })
        assertEquals("Ausverkauft", call { ProductStatusesService.status(2, "de_DE") }.localizeInfos["de_DE"]?.title)
        assertEquals("sold_out", call { ServicesProductStatusesService.status(2) }.identifier)
        assertEquals(1, call { ProductStatusesService.status("in_stock") }.id)
        // Asking in de_DE keeps only that language in localizeInfos, so the key set is exactly
        // de_DE.
        assertEquals(setOf("de_DE"), call { ServicesProductStatusesService.status("in_stock", "de_DE") }.localizeInfos.keys)
        assertFailsWith<OneEntryException.NotFoundException> { call { ProductStatusesService.status(9) } }
    }

    @Test
    fun markersAreValidatedAgainstTheStatuses() {
        assertTrue(call { ProductStatusesService.validate("sold_out") })
        // An unknown marker gives false, not an exception.
        assertFalse(call { ProductStatusesService.validate("discontinued") })
        assertTrue(call { ServicesProductStatusesService.validate("in_stock") })
        assertFalse(call { ServicesProductStatusesService.validate("discontinued") })
        // The inner call fetches status 1, and the outer call validates that fetched status's own
        // marker.
        assertTrue(call { call { ProductStatusesService.status(1) }.validate() })
    }
}
