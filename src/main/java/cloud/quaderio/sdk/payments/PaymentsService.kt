package cloud.quaderio.sdk.payments

import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query
import cloud.quaderio.sdk.payments.dto.ConnectedPaymentProvider
import cloud.quaderio.sdk.payments.dto.CreatePaymentSessionDto
import cloud.quaderio.sdk.payments.dto.PaymentAccount
import cloud.quaderio.sdk.payments.dto.PaymentSession
import cloud.quaderio.sdk.payments.dto.SessionType

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url

/**
 * Service for payment session management and provider configuration.
 *
 * All requests use the `protected` client.
 */
@Suppress("unused")
object PaymentsService {
    /**
     * Resolved lazily on first access but never read here; every call below goes through
     * protectedClient instead.
     */
    private val client: HttpClient by inject<HttpClient>()
    /**
     * Resolved by the "protected" qualifier, so these requests use whatever that binding supplies
     * rather than the default client.
     */
    private val protectedClient: HttpClient by inject<HttpClient>("protected")

    /**
     * Creates a payment session for the specified order.
     *
     * @param orderId The unique identifier of the order.
     * @param type Session type.
     * @param automaticTaxEnabled Whether to enable automatic tax calculation.
     * @return Created payment session.
     */
    suspend fun purchase(
        orderId: Int,
        type: SessionType,
        automaticTaxEnabled: Boolean
    ) = protectedClient.post("payments/sessions") {
        // The DTO's field order is orderId, type, automaticTaxEnabled; swapping the two Ints or
        // reordering arguments here would still compile if types matched, so keep names aligned.
        setBody(CreatePaymentSessionDto(orderId, type, automaticTaxEnabled))
    }.body<PaymentSession>()

    /**
     * Returns a paginated list of payment sessions.
     *
     * @param offset The starting index (default 0).
     * @param limit The maximum number of items to return (default 30).
     * @return Paginated list of payment sessions.
     */
    suspend fun sessions(offset: Int = 0, limit: Int = 30) = protectedClient.get {
        url("payments/sessions")
        // Both values are sent as given, with no range checks; offset 0 and limit 30 fetch the
        // first thirty sessions.
        query("offset" to offset, "limit" to limit)
    }.body<Result<PaymentSession>>()

    /**
     * Returns details of a payment session by its ID.
     *
     * @param id The unique identifier of the payment session.
     * @return Payment session details.
     */
    suspend fun session(id: Int) = protectedClient.get {
        // The id is interpolated directly into the path, so a negative or zero id is sent
        // unchanged.
        url("payments/sessions/$id")
    }.body<PaymentSession>()

    /**
     * Returns the connected payment provider configuration.
     *
     * @return Connected payment provider configuration.
     */
    suspend fun connected() = protectedClient.get {
        url("payments/connected")
    }.body<ConnectedPaymentProvider>()

    /**
     * Returns the list of all payment accounts.
     *
     * @return List of payment accounts.
     */
    suspend fun accounts() = protectedClient.get {
        // Decoded as a bare JSON array rather than the paginated Result wrapper used for sessions.
        url("payments/accounts")
    }.body<List<PaymentAccount>>()

    /**
     * Returns information about a specific payment account by its ID.
     *
     * @param id The unique identifier of the payment account.
     * @return Payment account details.
     */
    suspend fun account(id: Int) = protectedClient.get {
        url("payments/accounts/$id")
    }.body<PaymentAccount>()
}
