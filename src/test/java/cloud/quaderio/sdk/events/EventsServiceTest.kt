/*
 * Exercises product-event subscriptions and the live notification stream against the stub server.
 * Subscriptions go through both the top-level EventsService and the one in the services package,
 * imported under an alias, and each test mixes the two on the same state. The first two tests
 * check paging, removal, not-found cases and per-user separation. The third opens the
 * notifications flow, pushes status changes through the stub's Events object and reads three
 * results, one of them a failure. waitFor polls the stub's open sockets, so pushes start only once
 * the collector's socket is registered.
 */
package cloud.quaderio.sdk.events

import cloud.quaderio.sdk.SignedInTest
import cloud.quaderio.sdk.auth.services.AuthProviderService
import cloud.quaderio.sdk.catalog.CatalogService
import cloud.quaderio.sdk.core.exception.OneEntryException
import cloud.quaderio.sdk.events.dto.ProductSubscription
import cloud.quaderio.stub.server.Events
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.test.assertFailsWith
import cloud.quaderio.sdk.events.services.EventsService as ServicesEventsService

class EventsServiceTest : SignedInTest() {

    /**
     * Polls every 20 ms until the condition holds and fails with a timeout after 10 seconds, so a
     * socket that never opens or closes can't hang the test.
     */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(10_000) { while (!condition()) delay(20) }

    @Test
    fun subscriptionsArePagedPerUserAndRemoved() {
        signIn("eve@x.org")
        call { ServicesEventsService.subscribeToProduct(101, "status_changed") }
        call { EventsService.subscribeToProduct(102, "status_changed", "de_DE") }
        call { EventsService.subscribeToProduct(102, "price_changed") }
        // Three subscriptions exist, and with offset 1 and limit 1 the page holds only the second
        // one, product 102 status_changed, while total still counts all three.
        val page = call { ServicesEventsService.subscriptions(offset = 1, limit = 1) }
        assertEquals(3, page.total)
        assertEquals(listOf(ProductSubscription("status_changed", 102)), page.items)

        call { EventsService.unsubscribeFromProduct(101, "status_changed") }
        call { ServicesEventsService.unsubscribeFromProduct(102, "price_changed") }
        // After removing 101 status_changed and 102 price_changed, only the 102 status_changed
        // subscription is left.
        assertEquals(listOf(ProductSubscription("status_changed", 102)), call { EventsService.subscriptions() }.items)
    }

    @Test
    fun subscriptionsNeedAKnownEventAndProductAndBelongToTheirUser() {
        assertFailsWith<OneEntryException.UnauthorizedException> { call { ServicesEventsService.subscriptions() } }
        signIn("fay@x.org")
        call { EventsService.subscribeToProduct(103, "status_changed") }
        assertFailsWith<OneEntryException.NotFoundException> { call { ServicesEventsService.subscribeToProduct(999, "status_changed") } }
        assertFailsWith<OneEntryException.NotFoundException> { call { EventsService.subscribeToProduct(103, "nothing") } }
        assertFailsWith<OneEntryException.NotFoundException> { call { ServicesEventsService.unsubscribeFromProduct(103, "price_changed") } }

        // After logging out and signing in as another user the list is empty, so subscriptions
        // belong to the user who made them.
        call { AuthProviderService.logout() }
        signIn("gus@x.org")
        assertEquals(0, call { ServicesEventsService.subscriptions() }.total)
    }

    @Test
    fun statusChangesArriveLiveUntilTheCollectorIsCancelled() = runBlocking {
        // Before sign-in, collecting the flow fails on the client side with an
        // IllegalStateException carrying this message.
        val unsigned = assertFailsWith<IllegalStateException> { ServicesEventsService.notifications.first() }
        assertEquals("Authorization is required", unsigned.message)

        signIn("hal@x.org")
        ServicesEventsService.subscribeToProduct(103, "status_changed", "de_DE")
        ServicesEventsService.subscribeToProduct(104, "price_changed")
        // Collection starts on the IO dispatcher before any change is pushed and stops after three
        // items; take(3) ends the collector, which the final socket check depends on.
        val received = async(Dispatchers.IO) { withTimeout(20_000) { ServicesEventsService.notifications.take(3).toList() } }
        waitFor { Events.sockets.values.any { it.identifier == "hal@x.org" } }

        // Product 104 only has a price_changed subscription, so this status change must not be
        // among the three items.
        Events.changeStatus(104, "sold_out")
        Events.changeStatus(103, "in_stock")
        Events.notify("hal@x.org", """{"message":"no product"}""")
        Events.changeStatus(103, "sold_out")
        // Results come in push order: the 103 in_stock change, the message without a product, then
        // 103 sold_out.
        val (first, malformed, last) = received.await()

        val event = first.getOrThrow()
        assertEquals("Der Status hat sich geändert", event.message)
        assertEquals(103, event.product.id)
        assertEquals("in_stock", event.product.status.identifier)
        assertEquals("Auf Lager", event.product.status.info.title)
        assertEquals("Sonnenhut", event.product.info.title)
        assertEquals("Stroh", event.product.attributes["material"]?.valueAsString())
        assertTrue(malformed.isFailure)
        assertEquals("sold_out", last.getOrThrow().product.status.identifier)
        assertEquals("sold_out", CatalogService.product(103).statusIdentifier)
        // The socket disappearing shows that ending the collector also closes the connection.
        waitFor { Events.sockets.values.none { it.identifier == "hal@x.org" } }
    }
}
