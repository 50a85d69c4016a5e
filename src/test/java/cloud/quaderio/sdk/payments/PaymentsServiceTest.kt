/*
 * Tests payment accounts, payment sessions and who may use them, against the stub server for a
 * signed-in user. Accounts are decoded into Stripe or Custom types whose settings are either
 * connected or not connected. Each purchase test first creates an order through the orderId helper
 * and buys it as a redirect session or as an intent. It then completes a session through the
 * stub's Payments object to see the session status and the order's completion change. The last
 * test checks that another user gets 403 and a signed-out client an UnauthorizedException.
 */
package cloud.quaderio.sdk.payments

import cloud.quaderio.sdk.SignedInTest
import cloud.quaderio.sdk.auth.services.AuthProviderService
import cloud.quaderio.sdk.core.exception.OneEntryException.NotFoundException
import cloud.quaderio.sdk.core.exception.OneEntryException.RegularException
import cloud.quaderio.sdk.core.exception.OneEntryException.UnauthorizedException
import cloud.quaderio.sdk.orders.OrdersService
import cloud.quaderio.sdk.payments.dto.ConnectedPaymentProvider
import cloud.quaderio.sdk.payments.dto.PaymentAccount.Custom
import cloud.quaderio.sdk.payments.dto.PaymentAccount.Stripe
import cloud.quaderio.sdk.payments.dto.PaymentSession
import cloud.quaderio.sdk.payments.dto.PaymentStatus
import cloud.quaderio.sdk.payments.dto.SessionType
import cloud.quaderio.stub.server.Payments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.test.assertFailsWith
import kotlin.test.assertIs

class PaymentsServiceTest : SignedInTest() {

    /**
     * Creates a shop order for one unit of product 102 with the stripe account and returns its id.
     */
    private fun orderId() = call { OrdersService.create("shop", "order", "stripe") { products { put(102, 1) } } }.id

    @Test
    fun accountsAreDecodedByTypeAndTheConnectedProviderIsRead() {
        signIn("acc@x.org")
        // The list is destructured, so it must hold at least two accounts: a Stripe one first and
        // a Custom one second.
        val (stripe, cash) = call { PaymentsService.accounts() }
        assertIs<Stripe>(stripe)
        assertEquals("acct_stub", assertIs<Stripe.Settings.Connected>(stripe.settings).stripeAccountId)
        assertEquals(Stripe.Settings.NotConnected, stripe.testSettings)
        assertEquals(Custom.Settings.Connected, assertIs<Custom>(cash).testSettings)
        val one = call { PaymentsService.account(2) }
        assertEquals("cash" to "Nachnahme", one.identifier to one.localizeInfos["de_DE"]?.title)
        assertFailsWith<NotFoundException> { call { PaymentsService.account(9) } }
        assertEquals(ConnectedPaymentProvider("acct_stub", "pk_test_stub"), call { PaymentsService.connected() })
    }

    @Test
    fun anOrderIsPurchasedAsASessionOrAnIntentAndStaysUnpaidUntilCompleted() {
        signIn("buy@x.org")
        val orderId = orderId()
        val session = assertIs<PaymentSession.Session>(call { PaymentsService.purchase(orderId, SessionType.SESSION, false) })
        // The session is tied to this order and to payment account 1, and it starts as WAITING.
        assertEquals(listOf(PaymentStatus.WAITING, orderId, 1), listOf(session.status, session.orderId, session.paymentAccountId))
        assertTrue(session.paymentUrl.startsWith("https://"))
        val intent = assertIs<PaymentSession.Intent>(call { PaymentsService.purchase(orderId, SessionType.INTENT, true) })
        assertTrue(intent.clientSecret.isNotEmpty())

        // Both purchases count toward the user's sessions, and with offset 1 the page holds only
        // the intent, made second.
        val page = call { PaymentsService.sessions(offset = 1) }
        assertEquals(2, page.total)
        assertEquals(listOf(intent.id), page.items.map { it.id })
        assertEquals(PaymentStatus.WAITING, call { PaymentsService.session(session.id) }.status)
        // Creating sessions alone doesn't mark the order completed.
        assertFalse(call { OrdersService.order(orderId, "shop") }.isCompleted)

        // Completing one session on the stub changes that session only: the intent stays WAITING
        // while the order becomes completed.
        Payments.complete(session.id)
        assertEquals(PaymentStatus.COMPLETED, call { PaymentsService.session(session.id) }.status)
        assertEquals(PaymentStatus.WAITING, call { PaymentsService.session(intent.id) }.status)
        assertTrue(call { OrdersService.order(orderId, "shop") }.isCompleted)
    }

    @Test
    fun sessionsAreOnlyForTheOrdersOwner() {
        signIn("own@x.org")
        val orderId = orderId()
        val session = call { PaymentsService.purchase(orderId, SessionType.SESSION, false) }
        signIn("other@x.org")
        // Another user can neither buy this order nor read its session and gets 403 both times,
        // and that user's own session list is empty.
        assertEquals(403, assertFailsWith<RegularException> { call { PaymentsService.purchase(orderId, SessionType.INTENT, false) } }.statusCode)
        assertEquals(403, assertFailsWith<RegularException> { call { PaymentsService.session(session.id) } }.statusCode)
        assertEquals(0, call { PaymentsService.sessions() }.total)

        call { AuthProviderService.logout() }
        assertFailsWith<UnauthorizedException> { call { PaymentsService.accounts() } }
        assertFailsWith<UnauthorizedException> { call { PaymentsService.purchase(orderId, SessionType.SESSION, false) } }
    }
}
