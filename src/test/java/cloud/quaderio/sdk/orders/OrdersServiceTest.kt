/*
 * Tests order storages and orders for signed-in users against the stub server. The order helper
 * creates an order in the shop storage with the stripe account, the same address in two locales,
 * and whatever products the caller puts, so each test varies only the products. The tests create
 * orders first and then list, read or update them. They check that the total comes from the
 * products' prices, that paging and languages work, and that another user or a signed-out client
 * can't reach the orders.
 */
package cloud.quaderio.sdk.orders

import cloud.quaderio.sdk.SignedInTest
import cloud.quaderio.sdk.auth.services.AuthProviderService
import cloud.quaderio.sdk.core.exception.OneEntryException.NotFoundException
import cloud.quaderio.sdk.core.exception.OneEntryException.RegularException
import cloud.quaderio.sdk.core.exception.OneEntryException.UnauthorizedException
import cloud.quaderio.sdk.localization.dto.AttributeValue
import cloud.quaderio.sdk.orders.dsl.ProductsBuilder
import cloud.quaderio.sdk.orders.dto.OrderProduct
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.test.assertFailsWith

class OrdersServiceTest : SignedInTest() {

    /**
     * Each put takes a product id and a quantity; the block passed in is applied as the order's
     * products.
     */
    private fun order(products: ProductsBuilder.() -> Unit) = call {
        OrdersService.create("shop", "order", "stripe") {
            formData {
                locale("en_US") { put("address", AttributeValue.fromString("Main St 1")) }
                locale("de_DE") { put("address", AttributeValue.fromString("Hauptstr. 1")) }
            }
            products(products)
        }
    }

    @Test
    fun storagesAreListedAndFoundByMarker() {
        signIn("sto@x.org")
        val all = call { OrdersService.storages(langCode = "de_DE") }
        assertEquals(listOf("shop", "gifts"), all.map { it.identifier })
        assertEquals("Shop-Bestellungen", all[0].localizeInfos?.get("de_DE")?.title)
        // With offset 1 only the second storage, gifts, is left.
        assertEquals(listOf("gifts"), call { OrdersService.storages(offset = 1) }.map { it.identifier })
        val gifts = call { OrdersService.storage("gifts") }
        assertEquals(listOf("cash"), gifts.paymentAccountIdentifiers.map { it.identifier })
        // Read without a langCode, the gifts storage has info for en_US only.
        assertEquals(setOf("en_US"), gifts.localizeInfos?.keys)
        assertFailsWith<NotFoundException> { call { OrdersService.storage("nowhere") } }
    }

    @Test
    fun anOrderIsCreatedWithItsTotalFromTheProductPrices() {
        signIn("ann@x.org")
        val created = order { put(101, 2); put(103, 1) }
        // Two of product 101 and one of 103 add up to 199.3 at the stub's prices, compared with a
        // small tolerance for floating-point error.
        assertEquals(199.3, created.totalSum!!, 1e-9)
        assertEquals("EUR", created.currency)
        assertEquals("created", created.statusIdentifier)
        assertEquals(listOf(OrderProduct(101, 2), OrderProduct(103, 1)), created.products)
        assertEquals("Main St 1", created.formData["en_US"]?.single()?.valueAsString())
        // The created response names the field createdData and the read order createdDate, and
        // both must hold the same time.
        assertEquals(created.createdData, call { OrdersService.order(created.id, "shop") }.createdDate)

        assertFailsWith<NotFoundException> { order { put(999, 1) } }
        val wrongAccount = assertFailsWith<RegularException> {
            // The gifts storage offers only the cash account, as checked above, so ordering with
            // stripe there gives a 400.
            call { OrdersService.create("gifts", "gift", "stripe") { products { put(104, 1) } } }
        }
        assertEquals(400, wrongAccount.statusCode)
    }

    @Test
    fun ordersAreListedPagedAndReadInALanguage() {
        signIn("bob@x.org")
        // Orders for 1, 2 and 3 units of product 104 are made in that order; the second one, at
        // 25.0 each, is the one with total 50.0 on the page below.
        val ids = (1..3).map { n -> order { put(104, n) }.id }
        val page = call { OrdersService.all("shop", offset = 1, limit = 1) }
        assertEquals(3, page.total)
        assertEquals(listOf(ids[1]), page.items.map { it.id })
        assertEquals(50.0, page.items[0].totalSum, 0.0)
        // This user has no orders in the gifts storage.
        assertEquals(0, call { OrdersService.all("gifts") }.total)

        val order = call { OrdersService.order(ids[2], "shop", "de_DE") }
        // Read in de_DE, formData is a flat list holding only the German address.
        assertEquals("Hauptstr. 1", order.formData.single().valueAsString())
        assertEquals(listOf(104), order.products.map { it.id })
        // This is the third order, so it has 3 units of product 104 at 25.0.
        assertEquals(25.0 to 3, order.products[0].price to order.products[0].quantity)
        assertEquals("Karte", order.paymentAccountLocalizeInfos?.get("de_DE")?.title)
        // An order is only found in the storage it was created in.
        assertFailsWith<NotFoundException> { call { OrdersService.order(ids[0], "gifts") } }
    }

    @Test
    fun anOrderIsUpdatedAndItsTotalComputedAgain() {
        signIn("cy@x.org")
        val id = order { put(101, 1) }.id
        val updated = call {
            // The update switches the account to cash, sets a status and replaces the products
            // with two of 102, giving 298.0 at 149.0 each.
            OrdersService.update(id, "shop", "order", "cash") { statusIdentifier = "shipped"; products { put(102, 2) } }
        }
        assertEquals(298.0, updated.totalSum!!, 0.0)
        assertEquals("shipped", updated.statusIdentifier)
        val order = call { OrdersService.order(id, "shop") }
        assertEquals(listOf(102 to 2), order.products.map { it.id to it.quantity })
        assertEquals("cash", order.paymentAccountIdentifier)
        // Form data left out of the update is kept.
        assertEquals("Main St 1", order.formData.single().valueAsString())

        // An unknown status identifier is refused with a RegularException.
        assertFailsWith<RegularException> { call { OrdersService.update(id, "shop", "order", "cash") { statusIdentifier = "lost" } } }
    }

    @Test
    fun ordersAreOnlyForTheirSignedInOwner() {
        signIn("dee@x.org")
        val id = order { put(102, 1) }.id
        signIn("eve@x.org")
        // Another user's order gives 403 rather than not found.
        assertEquals(403, assertFailsWith<RegularException> { call { OrdersService.order(id, "shop") } }.statusCode)
        assertFailsWith<RegularException> { call { OrdersService.update(id, "shop", "order", "stripe") { statusIdentifier = "canceled" } } }
        assertEquals(0, call { OrdersService.all("shop") }.total)

        call { AuthProviderService.logout() }
        // After logout even listing storages needs authorization.
        assertFailsWith<UnauthorizedException> { call { OrdersService.storages() } }
        assertFailsWith<UnauthorizedException> { call { OrdersService.all("shop") } }
    }
}
