package cloud.quaderio.sdk.payments.services

import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.payments.OneEntryPayments
import cloud.quaderio.sdk.payments.dto.PaymentAccount
import cloud.quaderio.sdk.payments.dto.PaymentSession
import cloud.quaderio.sdk.payments.dto.SessionType
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import org.kodein.di.instance

/**
 * Single shared instance; both HTTP clients are resolved lazily from the payments DI container on
 * first use, so that container must be configured before any call.
 */
internal object PaymentsService : Service(OneEntryPayments.di) {

    private val client: HttpClient by instance()
    /**
     * Client bound under the "protected" tag, kept apart from the plain client; account listing
     * goes through it.
     */
    private val protected: HttpClient by instance(tag = "protected")

    /**
     * Initialize payment for order.
     * @param orderId - Order identifier.
     * @param type - Type of session.
     * @param automaticTaxEnabled Enable automatic tax calculation.
     * */
    suspend fun purchase(
        orderId: Int,
        type: SessionType,
        automaticTaxEnabled: Boolean
    ): PaymentSession = exceptionsQuery {
        purchaseQuery(
            orderId = orderId,
            type = type,
            automaticTaxEnabled = automaticTaxEnabled
        )
    }


    /**
     * Get paginated list of payment sessions for current user.
     * @param offset
     * @param limit
     * */
    suspend fun sessions(offset: Int = 0, limit: Int = 30): Result<PaymentSession> =
        exceptionsQuery {
            // Defaults request the first 30 sessions; both values are passed through unchanged.
            sessionsQuery(
                offset = offset,
                limit = limit
            )
        }

    /**
     * Get specific payment session by identifier.
     * @param id
     * */
    suspend fun session(id: Int): PaymentSession = exceptionsQuery {
        sessionQuery(id = id)
    }

    /**
     * Get list of payment accounts for current user.
     * */
    suspend fun accounts(): List<PaymentAccount> = exceptionsQuery {
        // The response body is deserialized straight into a list of accounts, so a body of another
        // shape fails inside exceptionsQuery.
        protected.get("payments/accounts").body()
    }

    /**
     * Get payment account by identifier.
     * @param id
     * */
    suspend fun account(id: Int): PaymentAccount = exceptionsQuery {
        accountQuery(id = id)
    }
}
